package app.camera.connection;

import app.cache.SnapshotCache;
import app.di.LazyProvider;

/**
 * Identical in shape to SnapshotCacheProvider; it is a distinct type.
 */
public final class SnapshotCacheLazyProvider extends LazyProvider<SnapshotCache> {
}
