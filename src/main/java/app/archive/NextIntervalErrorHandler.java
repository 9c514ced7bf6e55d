package app.archive;

import app.log.AppLog;

public final class NextIntervalErrorHandler implements L6.d_2 {
    /**
     * Single shared instance; logs the throwable for next-interval loading and rethrows nothing.
     */
    public static final NextIntervalErrorHandler INSTANCE = new NextIntervalErrorHandler();

    private NextIntervalErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable it = (Throwable) throwable;
        AppLog.logger.error(it, "error load next interval");
    }
}
