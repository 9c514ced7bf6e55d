/*
 * Shared error consumer that logs a throwable at error level with a message that a permission is
 * required. It does nothing else with the error.
 */
package app.alarm.events;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

public final class PermissionErrorHandler implements Consumer {

    public static final PermissionErrorHandler INSTANCE = new PermissionErrorHandler();

    private PermissionErrorHandler() {
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        Timber.e(throwable, "Permission required");
    }
}
