package app.runnable;

/**
 * Work that a {@link DelegatingRunnable} runs when it is run.
 */
interface Task {
    void execute();
}
