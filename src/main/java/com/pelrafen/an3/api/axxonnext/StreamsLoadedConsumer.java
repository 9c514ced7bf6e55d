/*
 * An RxJava Consumer that carries a camera source, a camera id and a camera into a stream-load
 * subscription, and hands each loaded list to AxxonNextCameraSource.onStreamsLoaded.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.Camera;

import java.util.List;

/**
 * Logs a camera's loaded streams and caches them under the camera's id.
 */
final class StreamsLoadedConsumer implements io.reactivex.rxjava3.functions.Consumer {
    private final AxxonNextCameraSource source;
    private final String cameraId;
    private final Camera camera;

    StreamsLoadedConsumer(AxxonNextCameraSource source, String cameraId, Camera camera) {
        this.source = source;
        this.cameraId = cameraId;
        this.camera = camera;
    }

    @Override
    public void accept(Object streams) {
        // The emitted value is cast to List, so any other type throws ClassCastException here.
        AxxonNextCameraSource.onStreamsLoaded(source, cameraId, camera, (List) streams);
    }
}
