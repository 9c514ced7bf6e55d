package app.archive;

import app.log.AppLog;

public final class PeriodicLoadErrorHandler implements L6.d_2 {
    /**
     * Single shared instance with no state; it logs a fixed message and rethrows nothing.
     */
    public static final PeriodicLoadErrorHandler INSTANCE = new PeriodicLoadErrorHandler();

    private PeriodicLoadErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable e = (Throwable) throwable;
        AppLog.logger.error("periodicArchLoading failed");
    }
}
