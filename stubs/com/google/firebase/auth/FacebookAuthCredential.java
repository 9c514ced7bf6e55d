package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzxq;

/** Stand-in for Firebase Auth's FacebookAuthCredential: Facebook's tokens; b1 (name as the code writes it) makes the sign-in request. */
public class FacebookAuthCredential extends AuthCredential {
    FacebookAuthCredential(String idToken, String accessToken) { super("facebook.com", idToken, accessToken); }
    public static zzxq b1(FacebookAuthCredential credential, String tenantId) { return credential.request(tenantId); }
}
