package com.google.android.gms.vision;

import android.util.SparseArray;
import android.util.SparseIntArray;

/** Stand-in for Mobile Vision's MultiProcessor: one factory-made Tracker per detected id (onNewItem, onUpdate, onMissing, then onDone after more than maxGapFrames missed frames). */
public class MultiProcessor<T> implements Detector.Processor<T> {
    private final Factory<T> factory;
    private final int maxGapFrames;
    private final SparseArray<Tracker<T>> trackers = new SparseArray<>();
    private final SparseIntArray gaps = new SparseIntArray();

    private MultiProcessor(Factory<T> factory, int maxGapFrames) { this.factory = factory; this.maxGapFrames = maxGapFrames; }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                trackers.put(id, tracker = factory.create(items.valueAt(i)));
                tracker.onNewItem(id, items.valueAt(i));
            }
            gaps.put(id, 0);
            tracker.onUpdate(detections, items.valueAt(i));
        }
        for (int i = trackers.size() - 1; i >= 0; i--) {
            int id = trackers.keyAt(i), gap = gaps.get(id) + 1;
            if (items.get(id) != null) continue;
            gaps.put(id, gap);
            if (gap <= maxGapFrames) trackers.valueAt(i).onMissing(detections);
            else { trackers.valueAt(i).onDone(); trackers.removeAt(i); gaps.delete(id); }
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < trackers.size(); i++) trackers.valueAt(i).onDone();
        trackers.clear();
        gaps.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;
        private int maxGapFrames = 3;

        public Builder(Factory<T> factory) { this.factory = factory; }
        /**
         * There is no range check here, whereas Mobile Vision's builder rejects a negative gap
         * with IllegalArgumentException.
         */
        public Builder<T> setMaxGapFrames(int maxGapFrames) { this.maxGapFrames = maxGapFrames; return this; }
        public MultiProcessor<T> build() { return new MultiProcessor<>(factory, maxGapFrames); }
    }
}
