/*
 * No-argument callback that closes the given barcode activity when invoked and returns Unit, so it
 * fits wherever a function returning nothing is expected.
 */
package com.pelrafen.an3.screens.barcode_config;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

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
