package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

/** Stand-in for Mobile Vision's BarcodeDetector: decodes no barcode from any frame. */
public class BarcodeDetector extends Detector<Barcode> {
    private BarcodeDetector() {}

    /**
     * Always empty and the builder's formats are ignored, whereas Mobile Vision decodes the
     * frame's barcodes.
     */
    @Override public SparseArray<Barcode> detect(Frame frame) { return new SparseArray<>(); }

    public static class Builder {
        private int formats;

        public Builder(Context context) {}
        public Builder setBarcodeFormats(int formats) { this.formats = formats; return this; }
        public BarcodeDetector build() { return new BarcodeDetector(); }
    }
}
