package app.events2;

import H9.Timber;

import L6.Consumer;

public final class RxErrorHandler implements Consumer<Throwable> {
    public static final RxErrorHandler INSTANCE = new RxErrorHandler();

    private RxErrorHandler() { }

    @Override
    public final void accept(Throwable it) {
        Timber.Forest.e(it, "UNHANDLED EXCEPTION IN RX_EVENT_BUS!");
    }
}
