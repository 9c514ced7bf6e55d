/*
 * Applies an emitted result to one of four targets stored at construction, choosing the branch by
 * the target's runtime type. The targets are a layout list stored on the provider's source, a PTZ
 * session id, a stream state pair, and an id check on an alarm.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Pair;

import java.util.List;

public final class ResultConsumer2 implements Consumer {

    public final Object source;

    public ResultConsumer2(AxxonNextCameraSource.CameraStateProvider source) {
        this.source = source;
    }

    public ResultConsumer2(AxxonNextCameraSource.LayoutProvider source) {
        this.source = source;
    }

    public ResultConsumer2(PtzController source) {
        this.source = source;
    }

    public ResultConsumer2(AlarmEvent source) {
        this.source = source;
    }

    @Override
    public final void accept(final Object r) {
        if (this.source instanceof AxxonNextCameraSource.LayoutProvider) {
            final var layoutProvider = (AxxonNextCameraSource.LayoutProvider) this.source;
            final var list = (List) r;
            layoutProvider.source.layouts = list;
        } else if (this.source instanceof PtzController) {
            final var ctrl = (PtzController) this.source;
            PtzController.setSessionId(ctrl, (Integer) r);
        } else if (this.source instanceof AxxonNextCameraSource.CameraStateProvider) {
            final var provider = (AxxonNextCameraSource.CameraStateProvider) this.source;
            AxxonNextCameraSource.CameraStateProvider.putState(provider, (Pair) r);
        } else if (this.source instanceof AlarmEvent) {
            final var alert = (AlarmEvent) this.source;
            final var thing = (Camera) r;
            final boolean same = thing.id.equals(alert.sourceId);
            final boolean same_alt = thing.id.equals(alert.entityId);
            // When the camera id equals the alarm's sourceId but not its entityId, the two ids are
            // swapped so entityId names the camera. For sourceId cam1, entityId det1 and camera
            // cam1, the result is sourceId det1 and entityId cam1; if both ids already match,
            // nothing changes.
            if (same && !same_alt) {
                var alt = alert.sourceId;
                alert.sourceId = alert.entityId;
                alert.entityId = alt;
            }
        }
    }
}
