package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

/** Stand-in for Play services' GoogleSignInAccount: a signed-in user's account, email, name and photo (never made here: no one signs in). */
public class GoogleSignInAccount {
    private final String email, displayName;
    private final Uri photoUrl;

    private GoogleSignInAccount(String email, String displayName, Uri photoUrl) { this.email = email; this.displayName = displayName; this.photoUrl = photoUrl; }
    public Account getAccount() { return email == null ? null : new Account(email, "com.google"); }
    public String getEmail() { return email; }
    public String getDisplayName() { return displayName; }
    public Uri getPhotoUrl() { return photoUrl; }
}
