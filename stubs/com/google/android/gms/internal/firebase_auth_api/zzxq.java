package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in for Firebase Auth's internal verifyAssertion request (name as the code writes it): a credential's tokens for one tenant. */
public final class zzxq {
    public final String providerId, idToken, accessToken, tenantId;

    public zzxq(String providerId, String idToken, String accessToken, String tenantId) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.tenantId = tenantId;
    }
}
