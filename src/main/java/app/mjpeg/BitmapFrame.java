package app.mjpeg;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Map;

/**
 * One decoded video frame ready to draw: the picture, its UTC time in milliseconds and the
 * subtitle lines sent with it (by line number; empty when there are none).
 */
public class BitmapFrame {

    private final long time;
    private final Bitmap bitmap;
    private final Map<Integer, String> titles;

    public BitmapFrame(long time, Bitmap bitmap) {
        this(time, bitmap, null);
    }

    public BitmapFrame(long time, Bitmap bitmap, Map<Integer, String> titles) {
        this.time = time;
        this.bitmap = bitmap;
        this.titles = titles != null ? titles : Collections.emptyMap();
    }

    public long getTime() {
        return time;
    }

    /**
     * Null when there was no picture, e.g. a cache miss.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public Map<Integer, String> getTitles() {
        return titles;
    }
}
