/*
 * Carries context captured when a pipeline is built into a later RxJava callback, so one class
 * serves camera stream loading, cloud login and media export. Each constructor fixes kind by its
 * parameter types. Accept casts owner, payload and the emitted value back to the matching types,
 * then calls a static handler on the owner's class and passes the stored id string along.
 */
package com.pelrafen.an3.api.axxonnext;

import cloud.CloudLoginPresenterImpl;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.cloud.LoginDataVk;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;

import com.pelrafen.an3.utils.media_export.MediaExporter;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.List;

public final class DeferredActionConsumer implements Consumer {
    public final int kind;
    /**
     * Holds an AxxonNextCameraSource, a CloudLoginPresenterImpl or a MediaExporter, which accept
     * casts back according to kind.
     */
    public final Object owner;
    /**
     * The string handed to every handler; its meaning depends on the kind.
     */
    public final String cameraId;
    /**
     * The kind-specific extra: a Camera, a String, a LoginDataVk, or a Kotlin ObjectRef of export
     * options.
     */
    public final Object payload;

    /**
     * Kind 0: the emitted value must be the loaded stream List for this camera.
     */
    public DeferredActionConsumer(
            final AxxonNextCameraSource owner,
            final String accessGroupId,
            final Camera list
    ) {
        this.kind = 0;
        this.owner = owner;
        this.cameraId = accessGroupId;
        this.payload = list;
    }

    public DeferredActionConsumer(
            final String accessGroupId,
            final MediaExporter owner,
            final ObjectRef options
    ) {
        this.kind = 3;
        this.cameraId = accessGroupId;
        this.owner = owner;
        this.payload = options;
    }

    public DeferredActionConsumer(
            final CloudLoginPresenterImpl owner,
            final LoginDataVk data,
            final String accessGroupId
    ) {
        this.kind = 2;
        this.owner = owner;
        this.payload = data;
        this.cameraId = accessGroupId;
    }

    public DeferredActionConsumer(
            final CloudLoginPresenterImpl owner,
            final String accessGroupId,
            final String data
    ) {
        this.kind = 1;
        this.owner = owner;
        this.cameraId = accessGroupId;
        this.payload = data;
    }

    @Override
    public final void accept(final Object r) {
        // A value of the wrong type for the kind fails its cast with ClassCastException inside the
        // callback.
        switch (this.kind) {
            case 0 -> {
                final var source = (AxxonNextCameraSource) this.owner;
                final var result = (List) r;
                final var streams = (Camera) this.payload;
                AxxonNextCameraSource.onStreamsLoaded(source, this.cameraId, streams, result);
            }
            case 1 -> {
                final var presenter = (CloudLoginPresenterImpl) this.owner;
                final var name = (String) this.payload;
                final var response = (LoginResponse) r;
                CloudLoginPresenterImpl.onLoginSuccess(presenter, this.cameraId, name, response);
            }
            case 2 -> {
                final var presenter = (CloudLoginPresenterImpl) this.owner;
                final var data = (LoginDataVk) this.payload;
                final var id = (String) r;
                CloudLoginPresenterImpl.onVkLogin(presenter, data, this.cameraId, id);
            }
            // Kind 3 comes from the MediaExporter constructor; the emitted Long is passed to
            // onDownloadComplete as a time.
            default -> {
                final var exporter = (MediaExporter) this.owner;
                final var options = (ObjectRef) this.payload;
                final var time = (Long) r;
                MediaExporter.onDownloadComplete(this.cameraId, exporter, options, time);
            }
        }
    }
}
