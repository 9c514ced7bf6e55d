/*
 * Serves as the factory MultiProcessor calls for each new barcode it starts tracking. Each call
 * creates a fresh BarcodeGraphic on the shared overlay. That graphic is paired with the shared
 * update listener in a BarcodeGraphicTracker, so every tracked barcode gets its own graphic.
 */
package barcode;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;

import com.google.android.gms.vision.barcode.Barcode;

import com.pelrafen.an3.views.vision.GraphicOverlay;

/**
 * Creates a new tracker with a {@link BarcodeGraphic} when one is required by
 * {@link MultiProcessor}.
 */
public final class BarcodeGraphicFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphicTracker.BarcodeUpdateListener listener;

    public BarcodeGraphicFactory(
            final GraphicOverlay<BarcodeGraphic> overlay,
            final BarcodeGraphicTracker.BarcodeUpdateListener listener) {
        super();

        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker create(final Barcode barcode) {

        // The graphic starts without a barcode, so it draws nothing until setBarcode is called on
        // it.
        final BarcodeGraphic graphic = new BarcodeGraphic(overlay);
        return new BarcodeGraphicTracker(overlay, graphic, listener);
    }
}
