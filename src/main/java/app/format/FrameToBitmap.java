/*
 * An RxJava function that decodes a VideoFrame's image bytes into a Bitmap with BitmapFactory.
 * BitmapFactory returns null when the bytes cannot be decoded.
 */
package app.format;

import android.graphics.BitmapFactory;

import com.pelrafen.an3.model.VideoFrame;

public final class FrameToBitmap implements io.reactivex.rxjava3.functions.Function
{
    public static final FrameToBitmap INSTANCE = new FrameToBitmap();

    @Override
    public final Object apply(Object obj)
    {
        VideoFrame frame = (VideoFrame) obj;
        return BitmapFactory.decodeByteArray(frame.getImageBytes(), 0, frame.getImageBytes().length);
    }

    private FrameToBitmap() {}
}
