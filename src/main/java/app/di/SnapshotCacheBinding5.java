package app.di;

import B9.D_2;
import app.snapshot.SnapshotCache;

/**
 * Fifth SnapshotCache subclass of D_2; final and empty.
 */
public final class SnapshotCacheBinding5 extends D_2<SnapshotCache> {}
