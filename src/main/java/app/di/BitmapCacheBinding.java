package app.di;

import org.kodein.di.TypeReference;
import app.format.BitmapCache;

/**
 * Empty final class fixing TypeReference to BitmapCache.
 */
public final class BitmapCacheBinding extends TypeReference<BitmapCache> {}
