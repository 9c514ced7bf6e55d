package actions;

import L6.d_2;
import logging.AppLog;

/**
 * Stateless shared handler. A search timer error is only logged.
 */
public final class FilterErrorHandler implements d_2 {
    public static final FilterErrorHandler INSTANCE = new FilterErrorHandler();

    private FilterErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        AppLog.logger.error(th, "error filter marco actions");
    }
}
