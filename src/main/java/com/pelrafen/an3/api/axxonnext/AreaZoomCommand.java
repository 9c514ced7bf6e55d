/*
 * Adapts either a PtzController or a TelemetryService to the area-zoom position control: the
 * constructor used fixes kind, and moveToPosition forwards its four coordinates, in the same
 * order, to that backend's static areaZoom.
 */
package com.pelrafen.an3.api.axxonnext;

import app.entity.filter.TelemetryService;
import app.server.CameraControlApi;

public final class AreaZoomCommand implements CameraControlApi.PositionControl {

    /**
     * 0 when target is a PtzController and 1 when it is a TelemetryService; apply casts target
     * according to this value.
     */
    public final int kind;
    public final Object target;

    @Override
    public final io.reactivex.rxjava3.core.Completable moveToPosition(float x, float y, float maxX, float maxY) {

        switch (this.kind) {
            case 0:
                return PtzController.areaZoom((PtzController) this.target, x, y, maxX, maxY);
            default:
                return TelemetryService.areaZoom((TelemetryService) this.target, x, y, maxX, maxY);
        }
    }

    public AreaZoomCommand(TelemetryService service) {
        super();
        this.kind = 1;
        this.target = service;
    }

    public AreaZoomCommand(PtzController controller) {
        super();
        this.kind = 0;
        this.target = controller;
    }
}
