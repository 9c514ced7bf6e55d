package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Mobile Vision's MultiDetector: passes each frame on to every detector it holds. */
public class MultiDetector extends Detector<Object> {
    private final List<Detector<?>> detectors = new ArrayList<>();

    private MultiDetector() {}

    @Override
    public SparseArray<Object> detect(Frame frame) {
        SparseArray<Object> all = new SparseArray<>();
        for (Detector<?> d : detectors) {
            SparseArray<?> items = d.detect(frame);
            // When two detectors report the same id, SparseArray keeps the later item, whereas
            // Mobile Vision's MultiDetector throws IllegalStateException.
            for (int i = 0; i < items.size(); i++) all.append(items.keyAt(i), items.valueAt(i));
        }
        return all;
    }

    @Override public void receiveFrame(Frame frame) { for (Detector<?> d : detectors) d.receiveFrame(frame); }
    @Override public void release() { for (Detector<?> d : detectors) d.release(); detectors.clear(); }

    public static class Builder {
        private final MultiDetector detector = new MultiDetector();

        public Builder add(Detector<?> detector) { this.detector.detectors.add(detector); return this; }

        public MultiDetector build() {
            if (detector.detectors.isEmpty()) throw new RuntimeException("No underlying detectors added to MultiDetector.");
            return detector;
        }
    }
}
