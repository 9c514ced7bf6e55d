package com.google.android.gms.auth;

/** Stand-in for Play services' GoogleAuthException: a failed token request. */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) { super(message); }
}
