package app.di;

import B9.D_2;
import app.format.BitmapCache;

/**
 * Empty final class fixing D_2 to BitmapCache.
 */
public final class BitmapCacheBinding extends D_2<BitmapCache> {}
