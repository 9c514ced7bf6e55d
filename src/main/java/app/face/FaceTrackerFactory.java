/*
 * Gives a MultiProcessor a new FaceTracker for each face it reports, and all of these trackers
 * share one overlay and one listener.
 */
package app.face;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;

import com.pelrafen.an3.views.vision.GraphicOverlay;

import com.google.android.gms.vision.face.Face;

public final class FaceTrackerFactory implements MultiProcessor.Factory<Face> {
    private final FaceTracker.FaceUpdateListener listener;
    private final GraphicOverlay<FaceBoxGraphic> overlay;

    public FaceTrackerFactory(GraphicOverlay<FaceBoxGraphic> mFaceOverlay, FaceTracker.FaceUpdateListener faceUpdateListener) {
        this.overlay = mFaceOverlay;
        this.listener = faceUpdateListener;
    }

    @Override
    public Tracker create(Face face) {
        // The face argument is not used; the new tracker receives faces through its own callbacks.
        return new FaceTracker(this.overlay, this.listener);
    }
}
