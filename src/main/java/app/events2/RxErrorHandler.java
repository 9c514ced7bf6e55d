/*
 * Single shared error consumer for the event bus that logs any stream error through Timber and
 * does not rethrow it.
 */
package app.events2;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

public final class RxErrorHandler implements Consumer<Throwable> {
    public static final RxErrorHandler INSTANCE = new RxErrorHandler();

    private RxErrorHandler() { }

    @Override
    public final void accept(Throwable it) {
        Timber.e(it, "UNHANDLED EXCEPTION IN RX_EVENT_BUS!");
    }
}
