package com.budiyev.android.codescanner;

/** Stand-in for com.budiyev.android.codescanner.AutoFocusMode: how the camera would focus (no camera here). */
public enum AutoFocusMode { SAFE, CONTINUOUS }
