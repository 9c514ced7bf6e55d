package app.format;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Error callback of the permission requests (RxPermissions, RxJava 2): the error is logged and
 * nothing else happens.
 */
public final class ErrorLogger implements Consumer<Throwable> {

    public static final ErrorLogger instance = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public void accept(Throwable error) {
        Timber.e(error);
    }
}
