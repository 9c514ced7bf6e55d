package app.playback;

import L6.e_2;
import frames.FrameState;

import com.pelrafen.an3.model.VideoFrame;

/**
 * Holds no state, so the one shared INSTANCE serves every caller. The argument must be a
 * VideoFrame.
 */
public final class VideoFrameMapper implements e_2
{
    public static final VideoFrameMapper INSTANCE;

    private VideoFrameMapper() {
    }

    static {
        INSTANCE = new VideoFrameMapper();
    }

    @Override
    public final Object apply(Object p1) {
        final FrameState frameState = new FrameState((VideoFrame) p1);
        return new V6.c_2<>(frameState, 0);
    }
}
