/*
 * Adapts a PtzController (kind 0) or a TelemetryService (kind 1) to the track control, forwarding
 * the move mode and x and y unchanged to that backend's static movePanTilt.
 */
package com.pelrafen.an3.api.axxonnext;

import app.entity.filter.TelemetryService;
import app.server.CameraControlApi;

import com.pelrafen.an3.api.common.PtzMoveMode;

public final class PanTiltCommand implements CameraControlApi.TrackControl {

    public final int kind;
    public final Object target;

    @Override
    public final io.reactivex.rxjava3.core.Completable trackObject(PtzMoveMode mode, float x, float y) {

        // On the PtzController path, x and y are then scaled by the speed stored in startStream
        // before they are sent.
        switch (kind) {
            case 0:
                return PtzController.movePanTilt((PtzController) this.target, mode, x, y);
            default:
                return TelemetryService.movePanTilt((TelemetryService) this.target, mode, x, y);
        }
    }

    public PanTiltCommand(TelemetryService service) {
        super();
        this.kind = 1;
        this.target = service;
    }

    public PanTiltCommand(PtzController controller) {
        super();
        this.kind = 0;
        this.target = controller;
    }
}
