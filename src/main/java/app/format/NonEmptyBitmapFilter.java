/*
 * An RxJava predicate that passes only bitmaps wider than zero pixels. BitmapCache uses it so that
 * empty decodes are neither stored nor emitted.
 */
package app.format;

import android.graphics.Bitmap;

public final class NonEmptyBitmapFilter implements io.reactivex.rxjava3.functions.Predicate
{
    public static final NonEmptyBitmapFilter INSTANCE = new NonEmptyBitmapFilter();

    @Override
    public final boolean test(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        return bitmap.getWidth() > 0;
    }

    private NonEmptyBitmapFilter() {}
}
