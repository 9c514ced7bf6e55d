package app.di;

import B9.D_2;
import app.snapshot.SnapshotCache;

/**
 * Another SnapshotCache subclass of D_2, distinct from SnapshotCacheBinding.
 */
public final class SnapshotCacheBinding2 extends D_2<SnapshotCache> {}
