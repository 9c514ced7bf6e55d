/*
 * Stateless success consumer, shared through INSTANCE, that writes a debug log when a bitmap
 * arrives and keeps nothing.
 */
package app.map;

import android.graphics.Bitmap;

public final class ImageLoadedConsumer implements io.reactivex.rxjava3.functions.Consumer<Bitmap> {
    public static final ImageLoadedConsumer INSTANCE = new ImageLoadedConsumer();

    private ImageLoadedConsumer() {
    }

    @Override
    public final void accept(Bitmap object) {
        timber.log.Timber.d("image loaded");
    }
}
