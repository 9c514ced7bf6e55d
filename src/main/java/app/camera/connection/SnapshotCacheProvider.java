package app.camera.connection;

import app.cache.SnapshotCache;
import app.di.LazyProvider;

/**
 * LazyProvider typed to SnapshotCache; SnapshotCacheLazyProvider has the identical shape.
 */
public final class SnapshotCacheProvider extends LazyProvider<SnapshotCache> {
}
