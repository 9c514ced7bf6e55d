package app.di;

import B9.D_2;
import app.snapshot.SnapshotCache;

/**
 * Third SnapshotCache subclass of D_2; shares only the type argument.
 */
public final class SnapshotCacheBinding3 extends D_2<SnapshotCache> {}
