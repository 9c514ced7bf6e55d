package app.di;

import B9.D_2;
import app.format.BitmapCache;

/**
 * Second BitmapCache subclass of D_2, independent of BitmapCacheBinding.
 */
public final class BitmapCacheBinding2 extends D_2<BitmapCache> {}
