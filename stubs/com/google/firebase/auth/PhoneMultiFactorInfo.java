package com.google.firebase.auth;

/** Stand-in for Firebase Auth's PhoneMultiFactorInfo: an enrolled phone second factor. */
public class PhoneMultiFactorInfo extends MultiFactorInfo {
    private final String uid, displayName, phoneNumber;
    private final long enrollmentTimestamp;

    public PhoneMultiFactorInfo(String uid, String displayName, long enrollmentTimestamp, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.phoneNumber = phoneNumber;
    }

    @Override public String getUid() { return uid; }
    @Override public String getDisplayName() { return displayName; }
    @Override public long getEnrollmentTimestamp() { return enrollmentTimestamp; }
    @Override public String getFactorId() { return "phone"; }
    public String getPhoneNumber() { return phoneNumber; }
}
