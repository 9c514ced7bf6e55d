package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzxq;

/** Stand-in for Firebase Auth's AuthCredential: a provider's id and access tokens. */
public abstract class AuthCredential {
    private final String provider, idToken, accessToken;

    AuthCredential(String provider, String idToken, String accessToken) { this.provider = provider; this.idToken = idToken; this.accessToken = accessToken; }
    public String getProvider() { return provider; }
    zzxq request(String tenantId) { return new zzxq(provider, idToken, accessToken, tenantId); }
}
