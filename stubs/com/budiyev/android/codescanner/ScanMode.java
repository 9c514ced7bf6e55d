package com.budiyev.android.codescanner;

/** Stand-in for com.budiyev.android.codescanner.ScanMode: SINGLE stops the preview after a decode, CONTINUOUS keeps decoding, PREVIEW never decodes. */
public enum ScanMode { SINGLE, CONTINUOUS, PREVIEW }
