package com.google.android.gms.vision;

import android.util.SparseArray;

/** Stand-in for Mobile Vision's Detector: receiveFrame runs detect and hands the result to the processor. */
public abstract class Detector<T> {
    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() { return true; }

    public synchronized void receiveFrame(Frame frame) {
        if (processor == null) throw new IllegalStateException("Detector processor must first be set with setProcessor in order to receive detection results.");
        // Gives the processor the frame's own metadata object, whereas Mobile Vision passes a copy
        // adjusted for the frame's rotation.
        processor.receiveDetections(new Detections<>(detect(frame), frame.getMetadata(), isOperational()));
    }

    public synchronized void setProcessor(Processor<T> processor) {
        if (this.processor != null) this.processor.release();
        this.processor = processor;
    }

    public synchronized void release() {
        if (processor != null) processor.release();
        processor = null;
    }

    public interface Processor<T> {
        void release();
        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;
        private final Frame.Metadata frameMetadata;
        private final boolean operational;

        public Detections(SparseArray<T> detectedItems, Frame.Metadata frameMetadata, boolean detectorIsOperational) {
            this.items = detectedItems;
            this.frameMetadata = frameMetadata;
            this.operational = detectorIsOperational;
        }

        public SparseArray<T> getDetectedItems() { return items; }
        public Frame.Metadata getFrameMetadata() { return frameMetadata; }
        public boolean detectorIsOperational() { return operational; }
    }
}
