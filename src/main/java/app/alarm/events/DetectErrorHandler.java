/*
 * Shared error consumer for the new-event detection stream. It only logs the throwable with Timber
 * at error level and does nothing else.
 */
package app.alarm.events;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

public final class DetectErrorHandler implements Consumer {

    public static final DetectErrorHandler INSTANCE = new DetectErrorHandler();

    private DetectErrorHandler() {
    }

    @Override
    public final void accept(final Object o) {
        final Throwable throwable = (Throwable) o;
        Timber.e(throwable, "error detect events");
    }
}
