package com.google.android.gms.tasks;

import android.os.Looper;

import java.util.concurrent.ExecutionException;

/** Stand-in for Play services' Tasks: tasks complete when made, and await on them. */
public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) { return new Done<>(result, null); }
    public static <T> Task<T> forException(Exception e) { return new Done<>(null, e); }

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Must not be called on the main application thread");
        // Reads the task at once without waiting, whereas Play services blocks until the task
        // completes.
        if (task.isSuccessful()) return task.getResult();
        throw new ExecutionException(task.getException());
    }

    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Done(T result, Exception exception) { this.result = result; this.exception = exception; }
        @Override public boolean isComplete() { return true; }
        @Override public boolean isSuccessful() { return exception == null; }
        @Override public Exception getException() { return exception; }
        /**
         * Throws a plain RuntimeException, whereas Play services throws RuntimeExecutionException.
         */
        @Override public T getResult() { if (exception != null) throw new RuntimeException(exception); return result; }
    }
}
