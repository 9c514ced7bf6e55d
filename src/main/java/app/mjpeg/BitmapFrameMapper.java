package app.mjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrafen.an3.model.VideoFrame;

/**
 * Turns a VideoFrame's encoded picture (JPEG or PNG bytes) into a BitmapFrame with the same time
 * and subtitles.
 */
public final class BitmapFrameMapper {

    private BitmapFrameMapper() {
    }

    /**
     * Bytes that are not a picture give a frame whose bitmap is null.
     */
    public static BitmapFrame decode(VideoFrame frame) {
        byte[] image = frame.getImageBytes();
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        return new BitmapFrame(frame.getDateUtc(), bitmap, frame.getSubtitles());
    }
}
