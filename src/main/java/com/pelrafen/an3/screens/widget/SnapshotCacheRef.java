package com.pelrafen.an3.screens.widget;

import cache.SnapshotCache;

import inject.TypeRef;

/**
 * Keeps SnapshotCache as the type used for the snapshotCache lookup.
 */
public final class SnapshotCacheRef extends TypeRef<SnapshotCache> {
    public SnapshotCacheRef() {
        super();
    }
}
