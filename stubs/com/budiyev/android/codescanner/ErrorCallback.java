package com.budiyev.android.codescanner;

/** Stand-in for com.budiyev.android.codescanner.ErrorCallback: receives scanner errors; SUPPRESS ignores them. */
public interface ErrorCallback {
    ErrorCallback SUPPRESS = error -> { };

    void onError(Exception error);
}
