package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzxq;

/** Stand-in for Firebase Auth's GoogleAuthCredential: Google's tokens; b1 (name as the code writes it) makes the sign-in request. */
public class GoogleAuthCredential extends AuthCredential {
    GoogleAuthCredential(String idToken, String accessToken) { super("google.com", idToken, accessToken); }
    public static zzxq b1(GoogleAuthCredential credential, String tenantId) { return credential.request(tenantId); }
}
