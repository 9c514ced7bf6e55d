package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

/** Stand-in for Mobile Vision's FaceDetector: finds the face a test put in front of the camera (setFace), else none. */
public class FaceDetector extends Detector<Face> {
    private FaceDetector() {}

    private static RectF face;

    /** Where in the picture a face is seen from now on (null: no face). */
    public static void setFace(RectF where) { face = where; }

    @Override public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> found = new SparseArray<>();
        if (face != null) found.put(1, new Face(1, new PointF(face.left, face.top), face.width(), face.height()));
        return found;
    }

    public static class Builder {
        private int classificationType, mode;

        public Builder(Context context) {}
        public Builder setClassificationType(int classificationType) { this.classificationType = classificationType; return this; }
        public Builder setMode(int mode) { this.mode = mode; return this; }
        public FaceDetector build() { return new FaceDetector(); }
    }
}
