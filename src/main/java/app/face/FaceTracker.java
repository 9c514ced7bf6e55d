/*
 * Follows one detected face across frames. A new face is reported to the listener. Each update
 * puts the tracker's own FaceBoxGraphic on the overlay and hands it the face. When the face goes
 * missing or tracking ends, the graphic is taken off again.
 */
package app.face;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;

import com.pelrafen.an3.views.vision.GraphicOverlay;

import com.google.android.gms.vision.face.Face;

public final class FaceTracker extends Tracker<Face> {
    private final FaceBoxGraphic faceGraphic;
    private final FaceUpdateListener listener;
    private final GraphicOverlay<FaceBoxGraphic> overlay;

    public interface FaceUpdateListener {
        void onFaceUpdated(Face face);
    }

    public FaceTracker(GraphicOverlay<FaceBoxGraphic> mOverlay, FaceUpdateListener faceUpdateListener) {
        this.overlay = mOverlay;
        this.listener = faceUpdateListener;
        this.faceGraphic = new FaceBoxGraphic(mOverlay);
    }

    @Override
    public void onNewItem(int id, Face face) {
        // Only the first sighting reaches the listener; later updates only move the box.
        this.listener.onFaceUpdated(face);
    }

    @Override
    public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
        // Adding the graphic on every update brings it back after onMissing has removed it.
        this.overlay.add(this.faceGraphic);
        this.faceGraphic.setFace(face);
    }

    @Override
    public void onMissing(Detector.Detections<Face> detectionResults) {
        this.overlay.remove(this.faceGraphic);
    }

    @Override
    public void onDone() {
        this.overlay.remove(this.faceGraphic);
    }
}
