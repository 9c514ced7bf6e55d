/*
 * Adapts a PtzController (kind 0) or a TelemetryService (kind 1) to the zoom control by forwarding
 * the zoom amount to that backend's static zoomBy.
 */
package com.pelrafen.an3.api.axxonnext;

import app.entity.filter.TelemetryService;
import app.server.CameraControlApi;

public final class ZoomCommand implements CameraControlApi.ZoomControl {

    public final int kind;
    public final Object target;

    @Override
    public final io.reactivex.rxjava3.core.Completable move(float amount) {

        switch (this.kind) {
            case 0:
                // On PtzController the amount is scaled by the startStream speed and sent in the
                // move mode that resolveMoveType picks for the camera's zoom feature.
                return PtzController.zoomBy((PtzController) this.target, amount);
            default:
                return TelemetryService.zoomBy((TelemetryService) this.target, amount);
        }
    }

    public ZoomCommand(TelemetryService service) {
        super();
        this.kind = 1;
        this.target = service;
    }

    public ZoomCommand(PtzController controller) {
        super();
        this.kind = 0;
        this.target = controller;
    }
}
