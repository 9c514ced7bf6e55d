package com.google.android.gms.common;

/** Stand-in for Play services' ConnectionResult: the outcome code of connecting to a service. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    private final int errorCode;

    public ConnectionResult(int errorCode) { this.errorCode = errorCode; }
    public int getErrorCode() { return errorCode; }
}
