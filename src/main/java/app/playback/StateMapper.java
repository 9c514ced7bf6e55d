package app.playback;

import L6.e_2;
import frames.BitmapFrame;
import clock.SystemClock2;

public final class StateMapper implements e_2
{
    public static final StateMapper INSTANCE;

    private StateMapper() {
    }

    static {
        INSTANCE = new StateMapper();
    }

    /**
     * The source image is reused, but the new frame's first constructor argument comes from
     * SystemClock2.now() at mapping time.
     */
    @Override
    public final Object apply(Object p1) {
        final BitmapFrame source = (BitmapFrame) p1;
        final BitmapFrame bitmapFrame = new BitmapFrame(SystemClock2.now(), source.getImage());
        return bitmapFrame;
    }
}
