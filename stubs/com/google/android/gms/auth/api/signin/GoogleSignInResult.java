package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' GoogleSignInResult: the signed-in account, or none, with the status. */
public class GoogleSignInResult implements Result {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount signInAccount, Status status) { this.account = signInAccount; this.status = status; }
    public GoogleSignInAccount getSignInAccount() { return account; }
    public boolean isSuccess() { return status.isSuccess(); }
    @Override public Status getStatus() { return status; }
}
