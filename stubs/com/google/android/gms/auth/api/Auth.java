/*
 * getSignInResultFromIntent ignores its intent, and signOut posts success to the main looper
 * without reaching Play services; the library reads the returned intent and asks Play services to
 * sign out.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' Auth: Google sign-in where no one is signed in (nothing answers the intent, every result is SIGN_IN_REQUIRED, signing out succeeds). */
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API", null, new Api.ClientKey<>());

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override public Intent getSignInIntent(GoogleApiClient client) { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }

        @Override public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }

        @Override public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>() {
                @Override public void setResultCallback(ResultCallback<? super Status> callback) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(Status.RESULT_SUCCESS));
                }
            };
        }
    };

    private Auth() {}
}
