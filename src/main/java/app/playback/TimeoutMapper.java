package app.playback;

import java.util.concurrent.TimeUnit;

/**
 * Retry mapping for MjpegPlayer.subscribeVideo. It delays each Observable it gets by a fixed 5
 * seconds.
 */
public final class TimeoutMapper implements io.reactivex.rxjava3.functions.Function {
    public static final TimeoutMapper INSTANCE = new TimeoutMapper();

    private TimeoutMapper() {
    }

    @Override
    public final Object apply(Object it) {
        io.reactivex.rxjava3.core.Observable it2 = (io.reactivex.rxjava3.core.Observable) it;
        return it2.delay(5L, TimeUnit.SECONDS);
    }
}
