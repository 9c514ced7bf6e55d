package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

/**
 * Fifth SnapshotCache subclass of TypeReference; final and empty.
 */
public final class SnapshotCacheBinding5 extends TypeReference<SnapshotCache> {}
