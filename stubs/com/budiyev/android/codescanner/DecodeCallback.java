package com.budiyev.android.codescanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/** Stand-in for com.budiyev.android.codescanner.DecodeCallback: receives a decoded code with the frame it came from. */
public interface DecodeCallback {
    void onDecoded(Result result, Bitmap frame);
}
