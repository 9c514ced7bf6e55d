/*
 * Filters items against one id fixed at construction, with the kind choosing what is compared: a
 * map entry key, a layout id, or a camera id. Kind 2 also accepts a camera when the id names one
 * of its video sources, and all comparisons are exact and case-sensitive.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Layout;

import io.reactivex.rxjava3.functions.Predicate;

import java.util.Map;

public final class IdMatchPredicate implements com.annimon.stream.function.Predicate, Predicate {
    public final int kind;
    public final String matchValue;

    public IdMatchPredicate(String matchValue, int kind) {
        this.kind = kind;
        this.matchValue = matchValue;
    }

    @Override
    public final boolean test(final Object p) {
        final String id = matchValue;
        switch (kind) {
            case 0: {
                final Map.Entry entry = (Map.Entry) p;
                // an empty value matches every entry
                return id.isEmpty() || ((String) entry.getKey()).equals(id);
            }
            case 1: {
                final var item = (Layout) p;
                return item.getId().equals(id);
            }
            case 2: {
                final Camera camera = (Camera) p;
                // The direct id check runs first, so hasVideoSource is consulted only when that
                // check fails.
                return camera.id.equals(id) || camera.hasVideoSource(id);
            }
            default: {
                final Camera camera = (Camera) p;
                return camera.id.equals(id);
            }
        }
    }
}
