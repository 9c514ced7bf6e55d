package com.google.firebase.auth;

/** Stand-in for Firebase Auth's MultiFactorInfo: an enrolled second factor. */
public abstract class MultiFactorInfo {
    public abstract String getUid();
    public abstract String getDisplayName();
    public abstract long getEnrollmentTimestamp();
    public abstract String getFactorId();
}
