package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzxq;

/** Stand-in for Firebase Auth's generic OAuth credential (names as the code writes them): any provider's tokens. */
public class zze extends AuthCredential {
    zze(String provider, String idToken, String accessToken) { super(provider, idToken, accessToken); }
    public static zzxq toRequest(zze credential, String tenantId) { return credential.request(tenantId); }
}
