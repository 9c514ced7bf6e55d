package app.ui.persondetails;

import app.log.AppLog;

import io.reactivex.functions.Consumer;

/**
 * Single shared onError handler that only logs snapshot load failures.
 */
public final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final void accept(Throwable t) {
        AppLog.Companion.error(t, "error loading event snapshot");
    }
}
