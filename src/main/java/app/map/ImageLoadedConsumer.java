package app.map;

import android.graphics.Bitmap;

/**
 * This class is stateless, so one shared instance serves all subscriptions; the bitmap is only
 * logged.
 */
public final class ImageLoadedConsumer implements L6.d_2<Bitmap> {
    public static final ImageLoadedConsumer INSTANCE = new ImageLoadedConsumer();

    private ImageLoadedConsumer() {
    }

    @Override
    public final void accept(Bitmap object) {
        H9.a_2.a.a("image loaded");
    }
}
