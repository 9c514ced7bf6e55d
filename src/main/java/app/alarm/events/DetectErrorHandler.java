package app.alarm.events;

import functional.Consumer;

import app.log.AppLog;

/**
 * Shared error consumer that only logs failures of event detection.
 */
public final class DetectErrorHandler implements Consumer {

    public static final DetectErrorHandler INSTANCE = new DetectErrorHandler();

    private DetectErrorHandler() {
    }

    @Override
    public final void accept(final Object o) {
        final Throwable throwable = (Throwable) o;
        AppLog.logger.error(throwable, "error detect events");
    }
}
