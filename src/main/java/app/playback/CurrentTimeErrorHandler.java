package app.playback;

import L6.d_2;

/**
 * Stateless singleton that only logs the time-stream error; it neither retries nor stops playback.
 */
public final class CurrentTimeErrorHandler implements d_2 {
    public static final CurrentTimeErrorHandler INSTANCE = new CurrentTimeErrorHandler();

    private CurrentTimeErrorHandler() {
    }

    @Override
    public final void accept(Object o) {
        Throwable th = (Throwable) o;
        H9.a_2.a.e(th, "error when startUpdateCurrentTime");
    }
}
