/*
 * Error consumer for ConnectionPresenter.restoreConnection that logs the failure at error level
 * with a fixed message. Any value that is not a Throwable fails the cast.
 */
package app.camera.connection;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

public final class RestoreErrorLogger implements Consumer<Object> {

    public static final RestoreErrorLogger INSTANCE = new RestoreErrorLogger();

    private RestoreErrorLogger() {
    }

    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable) value;
        Timber.e(error, "restoring connection failed");
    }
}
