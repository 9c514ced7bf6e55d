/*
 * Adapts a Task to Runnable by calling its execute method from run.
 */
package app.runnable;

final class DelegatingRunnable implements Runnable {
    private final Task target;

    DelegatingRunnable(Task runnable) {
        this.target = runnable;
    }

    @Override
    public final void run() {
        target.execute();
    }
}
