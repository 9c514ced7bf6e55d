/*
 * Event carrying one Bitmap, set once in the constructor and returned unchanged by getBitmap.
 */
package event;

import android.graphics.Bitmap;

import app.events2.Event;

public final class BitmapEvent implements Event {

    private final Bitmap bitmap;

    public BitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }
}
