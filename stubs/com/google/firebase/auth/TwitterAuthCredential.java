package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzxq;

/** Stand-in for Firebase Auth's TwitterAuthCredential: Twitter's tokens; b1 (name as the code writes it) makes the sign-in request. */
public class TwitterAuthCredential extends AuthCredential {
    TwitterAuthCredential(String idToken, String accessToken) { super("twitter.com", idToken, accessToken); }
    public static zzxq b1(TwitterAuthCredential credential, String tenantId) { return credential.request(tenantId); }
}
