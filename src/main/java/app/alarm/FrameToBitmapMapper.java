/*
 * Decodes a video frame's encoded image bytes into a Bitmap, as an RxJava mapping function.
 * BitmapFactory returns null when the bytes cannot be decoded.
 */
package app.alarm;

import android.graphics.BitmapFactory;

import com.pelrafen.an3.model.VideoFrame;

public final class FrameToBitmapMapper implements io.reactivex.rxjava3.functions.Function {
    public static final FrameToBitmapMapper INSTANCE = new FrameToBitmapMapper();

    private FrameToBitmapMapper() {
    }

    @Override
    public final Object apply(Object object) {
        VideoFrame videoFrame = (VideoFrame) object;
        return BitmapFactory.decodeByteArray(videoFrame.getImageBytes(), 0, videoFrame.getImageBytes().length);
    }
}
