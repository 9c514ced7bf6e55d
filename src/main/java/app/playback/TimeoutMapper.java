package app.playback;

import java.util.concurrent.TimeUnit;

/**
 * Retry mapping for MjpegPlayer.subscribeVideo. It applies k with a fixed 5 seconds to each H6.l_2
 * it gets.
 */
public final class TimeoutMapper implements L6.e_2 {
    public static final TimeoutMapper INSTANCE = new TimeoutMapper();

    private TimeoutMapper() {
    }

    @Override
    public final Object apply(Object it) {
        H6.l_2 it2 = (H6.l_2) it;
        return it2.k(5L, TimeUnit.SECONDS);
    }
}
