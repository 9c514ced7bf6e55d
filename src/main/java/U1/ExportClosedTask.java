package U1;

import H9.AppLog;

import L6.Action;

/**
 * Shared stateless action, run once the server confirms that an export was finished.
 */
public final class ExportClosedTask implements Action {

    public static final ExportClosedTask instance = new ExportClosedTask();

    @Override
    public final void run() {
        AppLog.logger.info("export closed");
    }

    private ExportClosedTask() {}
}
