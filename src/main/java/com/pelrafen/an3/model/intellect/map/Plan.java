/*
 * Groups floor layers under a plan and searches a list of plans for a point by id, going through
 * plans, then layers, then points in list order.
 */
package com.pelrafen.an3.model.intellect.map;

import io.reactivex.rxjava3.internal.operators.observable.ObservableFromIterable;

import java.util.List;
import java.util.Objects;

import android.text.TextUtils;

public class Plan {

    public String id;
    public String name;

    public List<Floor> layers;

    public static Point find(List<Plan> list, String id) {
        Objects.requireNonNull(list, "source is null");
        // all points of all layers, first one with the given id, else an empty point
        return new ObservableFromIterable<>(list)
                .flatMapIterable((plan) -> plan.layers)
                .flatMapIterable((floor) -> floor.points)
                .filter((point) -> matchesPointId(id, point))
                .blockingFirst(new Point());
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches a point whose id was set to
     * null.
     */
    public static boolean matchesPointId(String id, Point point) {
        return TextUtils.equals(point.id, id);
    }
}
