/*
 * Shared singleton RxJava consumer that logs a fixed error message through Timber when periodic
 * archive loading fails.
 */
package app.archive;

import timber.log.Timber;

public final class PeriodicLoadErrorHandler implements io.reactivex.rxjava3.functions.Consumer {
    public static final PeriodicLoadErrorHandler INSTANCE = new PeriodicLoadErrorHandler();

    private PeriodicLoadErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable e = (Throwable) throwable;
        Timber.e("periodicArchLoading failed");
    }
}
