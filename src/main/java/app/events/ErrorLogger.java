/*
 * Stateless consumer that only logs a Throwable at Timber error level; as a doOnError callback it
 * leaves the error flowing on.
 */
package app.events;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogger implements Consumer {
    @Override
    public final void accept(Object error) {
        Timber.e((Throwable) error);
    }
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {}
}
