package app.alarm.events;

import functional.Consumer;

import app.log.AppLog;

/**
 * Shared error consumer that only logs the throwable as a permission failure.
 */
public final class PermissionErrorHandler implements Consumer {

    public static final PermissionErrorHandler INSTANCE = new PermissionErrorHandler();

    private PermissionErrorHandler() {
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        AppLog.logger.error(throwable, "Permission required");
    }
}
