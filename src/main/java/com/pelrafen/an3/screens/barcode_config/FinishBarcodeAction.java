package com.pelrafen.an3.screens.barcode_config;

import n7.Unit;

import y7.Function0;

import z7.Lambda;

/**
 * Zero-argument callback that closes the barcode screen and returns Unit.
 */
final class FinishBarcodeAction extends Lambda implements Function0 {

    final BarcodeActivity activity;

    @Override
    public Object invoke() {
        this.activity.finish();
        return Unit.INSTANCE;
    }

    FinishBarcodeAction(BarcodeActivity activity) {
        super(0);
        this.activity = activity;
    }
}
