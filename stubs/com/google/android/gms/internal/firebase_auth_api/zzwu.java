package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in for Firebase Auth's internal enrolled phone factor (names as the code writes them). */
public final class zzwu {
    private final String uid, displayName, phoneNumber;
    private final long enrollmentTimestamp;

    public zzwu(String uid, String displayName, long enrollmentTimestamp, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.phoneNumber = phoneNumber;
    }

    public String Z0() { return uid; }
    public String a1() { return displayName; }
    public long b1() { return enrollmentTimestamp; }
    public String zza() { return phoneNumber; }
}
