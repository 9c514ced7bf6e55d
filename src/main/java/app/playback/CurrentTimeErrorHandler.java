/*
 * Singleton error callback that logs a failure of the live current-time ticker at error level with
 * its stack trace, without retrying or rethrowing.
 */
package app.playback;

import io.reactivex.rxjava3.functions.Consumer;

public final class CurrentTimeErrorHandler implements Consumer {
    public static final CurrentTimeErrorHandler INSTANCE = new CurrentTimeErrorHandler();

    private CurrentTimeErrorHandler() {
    }

    @Override
    public final void accept(Object o) {
        Throwable th = (Throwable) o;
        timber.log.Timber.e(th, "error when startUpdateCurrentTime");
    }
}
