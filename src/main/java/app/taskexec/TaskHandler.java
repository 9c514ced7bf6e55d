/*
 * Abstract contract for checking the main thread and posting work to it.
 */
package app.taskexec;

public abstract class TaskHandler {
    abstract public boolean isMainThread();

    abstract public void postToMainThread(Runnable runnable);
}
