/*
 * Holds one floor layer of a map plan: its ids, pixel size, zoom limits and the points placed on
 * it. Its hash is taken from its text form.
 */
package com.pelrafen.an3.model.intellect.map;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Floor {

    public String id;
    public String mapId;
    public String name;
    public long width;
    public long height;

    @SerializedName("zoomDef")
    public float zoomDef;

    public float zoomMax;
    public float zoomMin;
    public float zoomStep;

    public List<Point> points = new ArrayList<>();

    @Override
    public int hashCode() {
        String toString = toString();
        return toString.hashCode();
    }

    @Override
    public String toString() {
        // Fields are joined with no separators, and only the number of points is used, not their
        // content. Two floors with equal fields and the same point count therefore give equal
        // strings and equal hashes.
        return id + mapId + name + width + height + points.size();
    }
}
