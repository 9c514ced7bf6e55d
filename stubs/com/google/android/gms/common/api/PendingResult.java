package com.google.android.gms.common.api;

/** Stand-in for Play services' PendingResult: a result delivered later to its callback. */
public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
