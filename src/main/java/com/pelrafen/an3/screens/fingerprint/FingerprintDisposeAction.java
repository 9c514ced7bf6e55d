/*
 * No-argument callback that disposes the pending request held by the fingerprint screen when
 * invoked and returns Unit.
 */
package com.pelrafen.an3.screens.fingerprint;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class FingerprintDisposeAction extends Lambda implements Function0 {

    final FingerprintActivity activity;

    @Override
    public Object invoke() {
        FingerprintActivity.getPendingRequest(this.activity).dispose();
        return Unit.INSTANCE;
    }

    FingerprintDisposeAction(FingerprintActivity activity) {
        super(0);
        this.activity = activity;
    }
}
