package com.google.android.gms.vision.barcode;

import android.graphics.Point;

/** Stand-in for Mobile Vision's Barcode: the decoded values and the corner points of one barcode. */
public class Barcode {
    public int format, valueFormat;
    public String rawValue, displayValue;
    public Point[] cornerPoints;

    public Barcode() {}
}
