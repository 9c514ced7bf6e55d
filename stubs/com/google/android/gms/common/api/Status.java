package com.google.android.gms.common.api;

/** Stand-in for Play services' Status: a status code with an optional message. */
public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status(CommonStatusCodes.SUCCESS);
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) { this(statusCode, null); }
    public Status(int statusCode, String statusMessage) { this.statusCode = statusCode; this.statusMessage = statusMessage; }
    public int getStatusCode() { return statusCode; }
    public String getStatusMessage() { return statusMessage; }
    public boolean isSuccess() { return statusCode <= 0; }
    @Override public Status getStatus() { return this; }
    /**
     * Resolution always prints null, as this stub holds none; the real Status prints its
     * PendingIntent.
     */
    @Override public String toString() { return "Status{statusCode=" + (statusMessage != null ? statusMessage : CommonStatusCodes.getStatusCodeString(statusCode)) + ", resolution=null}"; }
}
