package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

/**
 * Fourth SnapshotCache subclass of TypeReference; final and empty.
 */
public final class SnapshotCacheBinding4 extends TypeReference<SnapshotCache> {}
