package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

/**
 * All behavior is inherited from TypeReference, fixed here to SnapshotCache.
 */
public final class SnapshotCacheBinding extends TypeReference<SnapshotCache> {}
