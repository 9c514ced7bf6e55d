/*
 * Shared singleton RxJava consumer that logs, with its stack trace, a failure while loading the
 * previous archive interval.
 */
package app.archive;

import timber.log.Timber;

public final class PrevIntervalErrorHandler implements io.reactivex.rxjava3.functions.Consumer {
    public static final PrevIntervalErrorHandler INSTANCE = new PrevIntervalErrorHandler();

    private PrevIntervalErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable it = (Throwable) throwable;
        Timber.e(it, "error load prev interval");
    }
}
