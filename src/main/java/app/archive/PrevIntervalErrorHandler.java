package app.archive;

import app.log.AppLog;

public final class PrevIntervalErrorHandler implements L6.d_2 {
    /**
     * Single shared instance; logs the throwable for previous-interval loading and rethrows
     * nothing.
     */
    public static final PrevIntervalErrorHandler INSTANCE = new PrevIntervalErrorHandler();

    private PrevIntervalErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable it = (Throwable) throwable;
        AppLog.logger.error(it, "error load prev interval");
    }
}
