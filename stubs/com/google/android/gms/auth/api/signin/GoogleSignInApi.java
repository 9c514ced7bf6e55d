package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' GoogleSignInApi: starting sign-in, reading its result, signing out. */
public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);
    GoogleSignInResult getSignInResultFromIntent(Intent data);
    PendingResult<Status> signOut(GoogleApiClient client);
}
