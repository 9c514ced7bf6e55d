/*
 * Orders cameras by id, with a null id first; the reference check gives 0 for the same String
 * object or for two nulls before compareTo runs.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Camera;

import java.util.Comparator;

public final class CameraIdComparator implements Comparator {
    public static final CameraIdComparator INSTANCE = new CameraIdComparator();

    private CameraIdComparator() {
    }

    @Override
    public final int compare(final Object l, final Object r) {
        final var left = (Camera) l;
        final var right = (Camera) r;
        return left.id == right.id ? 0 : left.id == null ? -1
                : right.id == null ? 1
                : left.id.compareTo(right.id);
    }
}
