package app.di;

import B9.D_2;
import app.snapshot.SnapshotCache;

/**
 * Fourth SnapshotCache subclass of D_2; final and empty.
 */
public final class SnapshotCacheBinding4 extends D_2<SnapshotCache> {}
