/*
 * Shared, stateless RxJava error consumer that logs each throwable it receives through Timber with
 * a fixed snapshot-loading message.
 */
package app.ui.persondetails;

import timber.log.Timber;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final void accept(Throwable t) {
        Timber.e(t, "error loading event snapshot");
    }
}
