package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

/**
 * Third SnapshotCache subclass of TypeReference; shares only the type argument.
 */
public final class SnapshotCacheBinding3 extends TypeReference<SnapshotCache> {}
