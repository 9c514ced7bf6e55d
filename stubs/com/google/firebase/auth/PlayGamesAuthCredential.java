package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzxq;

/** Stand-in for Firebase Auth's PlayGamesAuthCredential: Play Games's tokens; b1 (name as the code writes it) makes the sign-in request. */
public class PlayGamesAuthCredential extends AuthCredential {
    PlayGamesAuthCredential(String idToken, String accessToken) { super("playgames.google.com", idToken, accessToken); }
    public static zzxq b1(PlayGamesAuthCredential credential, String tenantId) { return credential.request(tenantId); }
}
