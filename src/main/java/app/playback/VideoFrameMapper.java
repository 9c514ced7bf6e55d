/*
 * Wraps each VideoFrame in a FrameState and returns it inside a Single that emits that state at
 * once, so the shared INSTANCE fits operators that expect a Single per item.
 */
package app.playback;

import io.reactivex.rxjava3.functions.Function;
import frames.FrameState;

import com.pelrafen.an3.model.VideoFrame;

public final class VideoFrameMapper implements Function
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
        return new io.reactivex.rxjava3.internal.operators.single.SingleJust<>(frameState);
    }
}
