/*
 * Carries the SnapshotCache type so Kodein can resolve it by its generic type.
 */
package com.pelrafen.an3.screens.widget;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

import org.kodein.di.TypeReference;

public final class SnapshotCacheRef extends TypeReference<SnapshotCache> {
    public SnapshotCacheRef() {
        super();
    }
}
