package connection;

import org.kodein.di.TypeReference;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

/**
 * LazyProvider typed to SnapshotCache, the person details presenter's picture cache.
 */
public final class SnapshotCacheProviderG extends TypeReference<SnapshotCache> {
}
