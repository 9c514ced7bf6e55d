/*
 * Logs camera data as an RxJava consumer: kind 0 hands a cached camera list to
 * AxxonNextCameraSource's cache logger, and every other kind passes a Notification to the
 * old-method logger.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.axxonnext.CameraList;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.Notification;

public final class CameraListConsumer implements Consumer {
    public static final CameraListConsumer CAMERA_LIST_LOG = new CameraListConsumer(0);
    public static final CameraListConsumer STATUS_LOG = new CameraListConsumer(1);
    public final int kind;

    public CameraListConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(final Object r) {
        switch (kind) {
            case 0: {
                final var source = (CameraList) r;
                AxxonNextCameraSource.logCameraListFromCache(source);
                return;
            }
            // Any kind other than 0, not only 1, reaches this branch and expects a Notification.
            default: {
                final var result = (Notification) r;
                AxxonNextCameraSource.logOldMethodLoaded(result);
                return;
            }
        }
    }
}
