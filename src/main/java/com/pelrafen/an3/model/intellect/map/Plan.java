package com.pelrafen.an3.model.intellect.map;

import U6.D_2;

import java.util.List;
import java.util.Objects;

import text.TextUtils2;

public class Plan {

    public String id;
    public String name;

    public List<Floor> layers;

    public static Point find(List<Plan> list, String id) {
        // A null list throws NullPointerException with this message; an empty list, or no match,
        // yields a new empty Point.
        Objects.requireNonNull(list, "source is null");
        // all points of all layers, first one with the given id, else an empty point
        return new D_2<>(list)
                .x((plan) -> plan.layers)
                .x((floor) -> floor.points)
                .u((point) -> matchesPointId(id, point))
                .f(new Point());
    }

    /**
     * Compares the point's id with the requested one.
     */
    public static boolean matchesPointId(String id, Point point) {
        return TextUtils2.equals(point.id, id);
    }
}
