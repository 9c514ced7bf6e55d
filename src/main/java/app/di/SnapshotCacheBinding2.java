package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

/**
 * Another SnapshotCache subclass of TypeReference, distinct from SnapshotCacheBinding.
 */
public final class SnapshotCacheBinding2 extends TypeReference<SnapshotCache> {}
