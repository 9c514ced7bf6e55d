package app.archive;

import app.log.AppLog;

public final class ArchiveLoadErrorHandler implements L6.d_2 {
    /**
     * Single shared instance; logs through exception with the throwable's text appended to the
     * message.
     */
    public static final ArchiveLoadErrorHandler INSTANCE = new ArchiveLoadErrorHandler();

    private ArchiveLoadErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable it = (Throwable) throwable;
        String msg = "Archive Load Failed " + it;
        AppLog.logger.exception(it, msg);
    }
}
