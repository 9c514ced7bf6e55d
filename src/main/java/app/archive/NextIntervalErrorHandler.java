/*
 * Shared singleton RxJava consumer that logs, with its stack trace, a failure while loading the
 * next archive interval.
 */
package app.archive;

import timber.log.Timber;

public final class NextIntervalErrorHandler implements io.reactivex.rxjava3.functions.Consumer {
    public static final NextIntervalErrorHandler INSTANCE = new NextIntervalErrorHandler();

    private NextIntervalErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable it = (Throwable) throwable;
        Timber.e(it, "error load next interval");
    }
}
