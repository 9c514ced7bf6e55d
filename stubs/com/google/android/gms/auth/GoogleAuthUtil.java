package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

/** Stand-in for Play services' GoogleAuthUtil: no Google account is signed in here, so every token request fails. */
public final class GoogleAuthUtil {
    private GoogleAuthUtil() {}

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("BadUsername");
    }
}
