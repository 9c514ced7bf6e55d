package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzxq;

/** Stand-in for Firebase Auth's GithubAuthCredential: GitHub's tokens; b1 (name as the code writes it) makes the sign-in request. */
public class GithubAuthCredential extends AuthCredential {
    GithubAuthCredential(String idToken, String accessToken) { super("github.com", idToken, accessToken); }
    public static zzxq b1(GithubAuthCredential credential, String tenantId) { return credential.request(tenantId); }
}
