/*
 * Re-stamps a BitmapFrame: apply() builds a new frame that carries the same bitmap with the time
 * from SystemClock2.now(). The shared INSTANCE holds no state.
 */
package app.playback;

import io.reactivex.rxjava3.functions.Function;
import app.mjpeg.BitmapFrame;
import app.time.SystemClock2;

public final class StateMapper implements Function
{
    public static final StateMapper INSTANCE;

    private StateMapper() {
    }

    static {
        INSTANCE = new StateMapper();
    }

    @Override
    public final Object apply(Object p1) {
        final BitmapFrame source = (BitmapFrame) p1;
        final BitmapFrame bitmapFrame = new BitmapFrame(SystemClock2.now(), source.getBitmap());
        return bitmapFrame;
    }
}
