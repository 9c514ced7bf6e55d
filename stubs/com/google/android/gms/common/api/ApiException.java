package com.google.android.gms.common.api;

/** Stand-in for Play services' ApiException: a failed call's Status as an exception. */
public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        mStatus = status;
    }

    public int getStatusCode() { return mStatus.getStatusCode(); }
}
