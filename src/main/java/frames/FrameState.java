package frames;

import app.mjpeg.BitmapFrame;
import app.mjpeg.BitmapFrameMapper;

import com.pelrafen.an3.model.VideoFrame;

/**
 * A video frame from the server decoded into a BitmapFrame (the picture, its time and subtitles).
 */
public class FrameState extends BitmapFrame {

    public FrameState(VideoFrame frame) {
        this(BitmapFrameMapper.decode(frame));
    }

    private FrameState(BitmapFrame decoded) {
        super(decoded.getTime(), decoded.getBitmap(), decoded.getTitles());
    }
}
