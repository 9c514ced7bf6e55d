/*
 * Mobile Vision calls this per-barcode tracker. Each update puts the shared graphic on the
 * overlay, points it at the newest barcode and then reports that barcode to the listener. A
 * missing frame or the end of tracking only takes the graphic off the overlay.
 */
package barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.pelrafen.an3.views.vision.GraphicOverlay;

/** Follows one barcode: shows its graphic on the overlay while it is seen and tells the listener of each update. */
public final class BarcodeGraphicTracker extends Tracker<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    private final BarcodeUpdateListener listener;

    public interface BarcodeUpdateListener {
        void onBarcodeDetected(Barcode barcode);
    }

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, BarcodeUpdateListener listener) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.listener = listener;
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode barcode) {
        // Added on every update, not just the first, so a graphic that onMissing took off the
        // overlay shows again once the barcode is seen again.
        overlay.add(graphic);
        graphic.setBarcode(barcode);
        listener.onBarcodeDetected(barcode);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
