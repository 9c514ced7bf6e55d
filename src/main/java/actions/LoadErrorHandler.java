package actions;

import L6.d_2;
import logging.AppLog;

/**
 * Stateless shared handler. A failed action load is only logged.
 */
public final class LoadErrorHandler implements d_2 {
    public static final LoadErrorHandler INSTANCE = new LoadErrorHandler();

    private LoadErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        AppLog.logger.error(th, "error load macro actions");
    }
}
