/*
 * Places a point on a map layer by its ids, plane coordinates, angle and geographic fields; its
 * text form shows only the id and x, y.
 */
package com.pelrafen.an3.model.intellect.map;

import com.pelrafen.an3.model.StringBuilderAppender;

import unnamed.StringBuilders;

public class Point {

    public String id = "";

    public String layerId = "";
    public String mapId = "";

    public double x, y;

    public double angle;
    public double longitude;
    public double latitide;
    public double geo_h;
    public double geo_angle;

    @Override
    public String toString() {
        final StringBuilder builder = StringBuilders.newStringBuilder("BuildingMapPoint{_id='");
        StringBuilderAppender.appendParts(builder, id, '\'', ", x=");
        // Doubles print in Java's decimal form, so an x of 2 appears as 2.0.
        builder.append(x);
        builder.append(", y=");
        builder.append(y);
        builder.append('}');
        return builder.toString();
    }
}
