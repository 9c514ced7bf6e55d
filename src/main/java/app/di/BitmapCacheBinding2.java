package app.di;

import org.kodein.di.TypeReference;
import app.format.BitmapCache;

/**
 * Second BitmapCache subclass of TypeReference, independent of BitmapCacheBinding.
 */
public final class BitmapCacheBinding2 extends TypeReference<BitmapCache> {}
