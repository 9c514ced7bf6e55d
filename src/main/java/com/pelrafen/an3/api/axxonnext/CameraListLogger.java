/*
 * Passes a camera list fetched from the network to AxxonNextCameraSource for logging when the kind
 * is 0, and ignores the value for any other kind, so NO_OP accepts anything without casting it.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraList;

import io.reactivex.rxjava3.functions.Consumer;

public final class CameraListLogger implements Consumer {
    public static final CameraListLogger LIST_HANDLER = new CameraListLogger(0);
    public static final CameraListLogger NO_OP = new CameraListLogger(1);
    public final int kind;

    public CameraListLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(final Object r) {
        switch (kind) {
            case 0:
                AxxonNextCameraSource.logCameraListFromNetwork((CameraList) r);
                return;
            default:
                return;
        }
    }
}
