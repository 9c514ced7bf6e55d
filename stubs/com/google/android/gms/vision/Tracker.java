package com.google.android.gms.vision;

/** Stand-in for Mobile Vision's Tracker: the callbacks MultiProcessor makes for one tracked item. */
public class Tracker<T> {
    public void onNewItem(int id, T item) {}
    public void onUpdate(Detector.Detections<T> detections, T item) {}
    public void onMissing(Detector.Detections<T> detections) {}
    public void onDone() {}
}
