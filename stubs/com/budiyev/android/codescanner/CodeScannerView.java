package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for com.budiyev.android.codescanner.CodeScannerView: the camera preview surface; there is no camera, so it shows nothing and frames are handed to it. */
public class CodeScannerView extends FrameLayout {
    CodeScanner scanner;

    public CodeScannerView(Context context) { super(context); }
    public CodeScannerView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Host hook standing in for a camera frame: decodes it through the attached scanner; true if a code was delivered. */
    public boolean decodeFrame(Bitmap frame) { return scanner != null && scanner.decodeFrame(frame); }
}
