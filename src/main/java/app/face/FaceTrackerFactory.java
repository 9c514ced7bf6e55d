package app.face;

import vision.Processor;
import vision.Tracker;

import com.pelrafen.an3.views.vision.GraphicOverlay;

import detection.Face;

public final class FaceTrackerFactory implements Processor.TrackerFactory<Face> {
    private final FaceTracker.FaceUpdateListener listener;
    private final GraphicOverlay<FaceBoxGraphic> overlay;

    public FaceTrackerFactory(GraphicOverlay<FaceBoxGraphic> mFaceOverlay, FaceTracker.FaceUpdateListener faceUpdateListener) {
        this.overlay = mFaceOverlay;
        this.listener = faceUpdateListener;
    }

    @Override
    public Tracker createTracker(Face face) {
        return new FaceTracker(this.overlay, this.listener);
    }
}
