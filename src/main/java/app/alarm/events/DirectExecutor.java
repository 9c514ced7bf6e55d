/*
 * Executor that runs each task at once on the calling thread, so submitted work never switches
 * threads.
 */
package app.alarm.events;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    private DirectExecutor() {
    }

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
