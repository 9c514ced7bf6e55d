package com.google.android.gms.tasks;

/** Stand-in for Play services' Task: an operation's outcome (the stand-ins' tasks are complete when returned). */
public abstract class Task<TResult> {
    public abstract boolean isComplete();
    public abstract boolean isSuccessful();
    public abstract TResult getResult();
    public abstract Exception getException();
}
