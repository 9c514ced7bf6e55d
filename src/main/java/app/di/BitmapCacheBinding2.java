package app.di;

import org.kodein.di.TypeReference;
import app.format.BitmapCache;

/**
 * Second BitmapCache subclass of D_2, independent of BitmapCacheBinding.
 */
public final class BitmapCacheBinding2 extends TypeReference<BitmapCache> {}
