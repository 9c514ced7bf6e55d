/*
 * Adapts a PtzController (kind 0) or a TelemetryService (kind 1) to the pan-tilt control. panTilt
 * hands the target point x, y to that backend's static moveToPoint, and any kind other than 0
 * takes the TelemetryService cast.
 */
package com.pelrafen.an3.api.axxonnext;

import app.entity.filter.TelemetryService;
import app.server.CameraControlApi;

public final class PointMoveCommand implements CameraControlApi.PanTiltControl {

    public final int kind;
    public final Object target;

    @Override
    public final io.reactivex.rxjava3.core.Completable panTilt(float x, float y) {

        switch (this.kind) {
            case 0:
                return PtzController.moveToPoint((PtzController) this.target, x, y);
            default:
                return TelemetryService.moveToPoint((TelemetryService) this.target, x, y);
        }
    }

    public PointMoveCommand(TelemetryService service) {
        super();
        this.kind = 1;
        this.target = service;
    }

    public PointMoveCommand(PtzController controller) {
        super();
        this.kind = 0;
        this.target = controller;
    }
}
