/*
 * Main-thread checks and posts all pass through one instance to an AndroidX DefaultTaskExecutor.
 * The static executor looks up that instance on each execute call, so the instance is created on
 * first use.
 */
package app.taskexec;

import java.util.concurrent.Executor;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

/**
 * Lazily created singleton that forwards all work to a delegate handler.
 * Also exposes an Executor that posts its tasks to the main thread.
 */
public class TaskRouter extends TaskHandler {
    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskRouter.getInstance().postToMainThread(command);
        }
    };

    private volatile static TaskRouter instance;
    private TaskExecutor delegate;

    private TaskRouter() {
        delegate = new DefaultTaskExecutor();
    }

    public static TaskRouter getInstance() {
        // Fast path without locking; volatile makes a fully constructed instance visible to other
        // threads once it is published.
        if (instance != null) return instance;

        synchronized (TaskRouter.class) {
            // Checked again under the lock, so threads racing past the first check still create
            // only one instance.
            if (instance == null) instance = new TaskRouter();

            return instance;
        }
    }

    public static Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
