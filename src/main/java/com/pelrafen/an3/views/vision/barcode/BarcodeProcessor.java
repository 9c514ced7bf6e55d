package com.pelrafen.an3.views.vision.barcode;

import barcode.BarcodeGraphicTracker;

/** Where detected barcodes go: Listener is what barcode trackers call. */
public final class BarcodeProcessor {
    private BarcodeProcessor() {
    }

    public interface Listener extends BarcodeGraphicTracker.BarcodeUpdateListener {
    }
}
