package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

/** Stand-in for Mobile Vision's FaceDetector: finds no face in any frame. */
public class FaceDetector extends Detector<Face> {
    private FaceDetector() {}

    @Override public SparseArray<Face> detect(Frame frame) { return new SparseArray<>(); }

    public static class Builder {
        private int classificationType, mode;

        public Builder(Context context) {}
        public Builder setClassificationType(int classificationType) { this.classificationType = classificationType; return this; }
        public Builder setMode(int mode) { this.mode = mode; return this; }
        public FaceDetector build() { return new FaceDetector(); }
    }
}
