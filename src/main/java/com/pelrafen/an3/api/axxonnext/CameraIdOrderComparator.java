/*
 * Sorts cameras by their id strings and places cameras whose id is null ahead of all others, using
 * the same logic as CameraIdComparator; compareTo is case-sensitive, so "B" sorts before "a".
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Camera;

import java.util.Comparator;

public final class CameraIdOrderComparator implements Comparator {
    public static final CameraIdOrderComparator INSTANCE = new CameraIdOrderComparator();

    private CameraIdOrderComparator() {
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
