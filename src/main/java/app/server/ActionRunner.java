/*
 * Runs one of three ServerStarter callbacks as an RxJava Action, chosen by step: 0 schedules the
 * delayed restart, 1 logs that the starter action completed, and any other value logs that the
 * final action completed.
 */
package app.server;

import io.reactivex.rxjava3.functions.Action;

public final class ActionRunner implements Action {

    public ActionRunner(ServerStarter instance, int i) {
        this.step = i;
        this.starter = instance;
    }

    public final int step;

    public final ServerStarter starter;

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                ServerStarter.scheduleStart(starter);
                break;
            case 1:
                ServerStarter.logStarterCompleted(starter);
                break;
            default:
                ServerStarter.logFinalCompleted(starter);
                break;
        }
    }
}
