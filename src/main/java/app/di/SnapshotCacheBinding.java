package app.di;

import B9.D_2;
import app.snapshot.SnapshotCache;

/**
 * All behavior is inherited from D_2, fixed here to SnapshotCache.
 */
public final class SnapshotCacheBinding extends D_2<SnapshotCache> {}
