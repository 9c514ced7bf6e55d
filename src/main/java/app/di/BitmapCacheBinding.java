package app.di;

import org.kodein.di.TypeReference;
import app.format.BitmapCache;

/**
 * Empty final class fixing D_2 to BitmapCache.
 */
public final class BitmapCacheBinding extends TypeReference<BitmapCache> {}
