package com.pelrafen.an3.api.axxonnext;

import app.server.CameraControlApi;
import app.server.ServerStarter;

import com.pelrafen.an3.api.common.PtzCommand;
import com.pelrafen.an3.api.common.PtzMoveMode;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.CameraList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Telemetry control for one camera at a time. startStream must succeed first, because most methods
 * read ptzFeatures and cameraId without a null check.
 */
public class PtzController implements CameraControlApi {

    private static final Logger LOGGER = Logger.getLogger(PtzController.class.getName());

    public static final int DEFAULT_INDEX = 0;

    private final Map<String, CameraList.Ptz> ptzByCameraId;
    private final AxxonNextApi.TelemetryNext telemetryApi;

    /**
     * -1 means no session is held; releaseSession resets it to this value.
     */
    private int sessionId = -1;
    private String cameraId;
    private I6.c_2 sessionDisposable = M6.b_2.INSTANCE;
    private CameraList.Ptz ptzFeatures;
    /**
     * Percent multiplier for move and zoom values; startStream sets it from quality, e.g. quality
     * 50 halves every sent speed.
     */
    private float speed = 100f;

    public PtzController(AxxonNextApi.TelemetryNext telemetryApi,
                         Map<String, CameraList.Ptz> ptzByCameraId) {
        this.telemetryApi = telemetryApi;
        this.ptzByCameraId = ptzByCameraId;
    }

    @Override
    public H6.a_2 startStream(Camera camera, int quality) {
        speed = quality;
        if (ptzByCameraId.containsKey(camera.id)) {
            ptzFeatures = ptzByCameraId.get(camera.id);
            // Later requests use the id stored in the telemetry features, not camera.id.
            cameraId = ptzFeatures.id;
            return Q6.d_2.k;
        } else {
            // Cameras without a telemetry entry fail here and leave the previous camera's state in
            // place.
            return new Q6.e_2(new Exception("camera has no telemetry"));
        }
    }

    @Override
    public H6.l_2<Integer> acquireSession() {
        // The returned subject emits the acquired session id, or the acquire error.
        final h7.b_2 subject = h7.b_2.a0();
        H6.s_2 acquire = telemetryApi.sessionAcquire(cameraId, 1);
        Objects.requireNonNull(acquire);
        V6.l_2 sessionIds = new V6.l_2<>(acquire, FrameMapper2.SESSION_ID);
        // ResultConsumer2 is chained before the subject is fed, so it runs before subscribers
        // receive the id.
        V6.i_2 stored = new V6.i_2<>(sessionIds, new ResultConsumer2(this));
        V6.i_2 published = new V6.i_2<>(stored, new ResultConsumer(subject, 0));
        // keep the acquired session alive until the returned stream is disposed
        sessionDisposable = new T6.d_2<>(published, new KeepAliveMapper(this, 0))
                .y(new KeepAliveMapper(this, 1))
                .R(g7.a_2.b())
                .m(new PtzTask(this, 0))
                .P(ApiErrorHandler.CAMERA_ERROR, new ResultConsumer(subject, 1), N6.a_2.c);
        // Disposing the returned stream disposes the keepalive subscription (kind 1). The
        // keepalive chain's own end triggers the release (kind 0).
        return subject
                .m(new PtzTask(this, 1));
    }

    public static void logSessionKeepAlive(F6.d_2 it) {
        LOGGER.info("ptz session keep alive");
    }

    /**
     * sessionId is read at each tick, so a reset to -1 reaches later ticks.
     */
    public static H6.w_2 keepSessionAlive(PtzController controller, Long it) {
        return controller.telemetryApi.sessionKeepalive(controller.cameraId, controller.sessionId);
    }

    @Override
    public K0.k_2<PositionControl> getPtzControls() {
        // Area zoom is offered only when the camera reports it.
        if (ptzFeatures.areaZoom) {
            return K0.k_2.f(new AreaZoomCommand(this));
        } else {
            return K0.k_2.a();
        }
    }

    @Override
    public K0.k_2<PresetControl> getStreamStates(PtzCommand command) {
        // Auto adjust is offered only for focus or iris, and only when that axis reports auto
        // support.
        if (command == PtzCommand.focus && ptzFeatures.focus.isAuto
                || command == PtzCommand.iris && ptzFeatures.iris.isAuto) {
            return K0.k_2.f((PresetControl) axis -> autoAdjust(this, axis));
        } else {
            return K0.k_2.a();
        }
    }

    @Override
    public K0.k_2<IrisControl> getPresets() {
        // Offered when iris reports any move mode; the value is scaled by speed.
        if (isFeatureSupported(ptzFeatures.iris)) {
            return K0.k_2.f((IrisControl) it -> moveAxis(resolveMoveType(ptzFeatures.iris), PtzCommand.iris, it).m(g7.a_2.b()));
        } else {
            return K0.k_2.a();
        }
    }

    @Override
    public K0.k_2<CameraFilters> getCameraFilters() {
        return K0.k_2.f(
                new CameraFilters() {

                    @Override
                    public H6.a_2 savePreset(int index, String preset) {
                        H6.s_2 request = telemetryApi.presetSet(cameraId, sessionId, index, preset);
                        Objects.requireNonNull(request);
                        return new V6.k_2<>(request, ApiResultMapper2.HTTP_STATUS)
                                .m(g7.a_2.b());
                    }

                    @Override
                    public H6.a_2 recallPreset(int index) {
                        return telemetryApi.presetRemove(cameraId, sessionId, index)
                                .o(EventFrameMapper.FRAME_FROM_BYTES)
                                .m(g7.a_2.b());
                    }
                }
        );
    }

    @Override
    public List<PtzMoveMode> getMoveModes() {
        List<PtzMoveMode> modes = new ArrayList<>();
        // Order is continuous, relative, absolute, keeping only reported modes; the list is empty
        // when none are reported.
        if (ptzFeatures.move.isContinous) {
            modes.add(PtzMoveMode.continuous);
        }
        if (ptzFeatures.move.isRelative) {
            modes.add(PtzMoveMode.relative);
        }
        if (ptzFeatures.move.isAbsolute) {
            modes.add(PtzMoveMode.absolute);
        }
        return modes;
    }

    @Override
    public K0.k_2<ZoomControl> getFocusControl() {
        // Offered when focus reports any move mode; the value is scaled by speed.
        if (isFeatureSupported(ptzFeatures.focus)) {
            return K0.k_2.f((ZoomControl) it -> moveAxis(resolveMoveType(ptzFeatures.focus), PtzCommand.focus, it).m(g7.a_2.b()));
        } else {
            return K0.k_2.a();
        }
    }

    @Override
    public K0.k_2<FocusControl> getZoomControl() {
        if (isFeatureSupported(ptzFeatures.zoom)) {
            return K0.k_2.f(new ZoomCommand(this));
        } else {
            return K0.k_2.a();
        }
    }

    @Override
    public boolean supportsCamera(Camera camera) {
        // Depends only on the telemetry map, not on any started stream.
        return ptzByCameraId.containsKey(camera.id);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public H6.s_2<Map<Integer, String>> getPresetInfo() {
        // Preset info uses only the camera id and needs no session.
        return telemetryApi.presetInfo(cameraId)
                .z(g7.a_2.b());
    }

    @Override
    public H6.a_2 setOutput(int output) {
        return telemetryApi.presetGo(cameraId, sessionId, output)
                .o(ValueMapper.FRAME_SOURCE_ALT)
                .m(g7.a_2.b());
    }

    @Override
    public K0.k_2<PanTiltControl> getPointMoveControl() {
        if (ptzFeatures.pointMove) {
            return K0.k_2.f(new PointMoveCommand(this));
        } else {
            return K0.k_2.a();
        }
    }

    @Override
    public K0.k_2<TrackControl> getMoveControl() {
        if (isFeatureSupported(ptzFeatures.move)) {
            return K0.k_2.f(new PanTiltCommand(this));
        } else {
            return K0.k_2.a();
        }
    }

    public static void disposeSession(PtzController controller) {
        controller.sessionDisposable.dispose();
    }

    public static void releaseSession(PtzController controller) {
        // The release is bounded to 10 seconds and its result is only logged. Replacing
        // sessionDisposable lets disposeSession cancel the pending release.
        controller.sessionDisposable = controller.telemetryApi.sessionRelease(controller.cameraId, controller.sessionId)
                .A(10L, TimeUnit.SECONDS)
                .z(g7.a_2.b())
                .x(SessionCallbacks.RELEASED, ApiErrorHandler.RELEASE_ERROR);
        // Cleared at once, without waiting for the release to finish.
        controller.sessionId = -1;
    }

    public static void logSessionReleased(F6.d_2 it) {
        LOGGER.info("ptz session released");

    }

    public static void logReleaseError(Throwable error) {
        LOGGER.severe("error release ptz session");
    }

    public static H6.a_2 areaZoom(PtzController controller, float maxX, float maxY, float x, float y) {
        return controller.telemetryApi
                .areaZoom(controller.cameraId, controller.sessionId, maxX, maxY, x, y)
                .o(EventFrameMapper.STATUS_CHECK_ALT)
                .m(g7.a_2.b());
    }

    public static H6.a_2 moveToPoint(PtzController controller, float x, float y) {
        return controller.telemetryApi.moveToPoint(controller.cameraId, controller.sessionId, x, y)
                .o(ApiResultMapper2.FRAME_STATUS_ALT)
                .m(g7.a_2.b());
    }

    public static H6.a_2 zoomBy(PtzController controller, float it) {
        PtzMoveMode mode = controller.resolveMoveType(controller.ptzFeatures.zoom);
        return controller.moveAxis(mode, PtzCommand.zoom, it).m(g7.a_2.b());
    }

    /**
     * Unboxing means a null session id throws here.
     */
    public static void setSessionId(PtzController controller, Integer sessionId) {
        Objects.requireNonNull(controller);
        controller.sessionId = sessionId;
    }

    public static H6.a_2 autoAdjust(PtzController controller, PtzCommand command) {
        H6.s_2 request = controller.telemetryApi.auto(controller.cameraId, controller.sessionId, command.name());
        Objects.requireNonNull(request);
        return new V6.k_2<>(request, DataMapper.FRAME_SOURCE)
                .m(g7.a_2.b());
    }

    public static H6.a_2 movePanTilt(PtzController controller, PtzMoveMode mode, float x, float y) {
        float speed = controller.speed;
        // create receives a scaled move and a zero-speed stop for the same mode; at speed 50 an x
        // of 0.4 is sent as 0.2.
        return ServerStarter.create(mode,
                controller.telemetryApi.movePanTilt(controller.cameraId, controller.sessionId, mode.name(),
                        x * speed / 100.0F,
                        y * speed / 100.0F)
                        .o(ApiResultMapper2.FRAME_STATUS),
                controller.telemetryApi.movePanTilt(controller.cameraId, controller.sessionId, mode.name(), 0.0F, 0.0F)
                        .o(EventFrameMapper.STATUS_CHECK)).h();
    }

    private boolean isFeatureSupported(CameraList.PtzFeature feature) {
        // A feature counts as supported when it reports any move mode.
        return feature.isRelative || feature.isAbsolute || feature.isContinous;
    }

    private PtzMoveMode resolveMoveType(CameraList.PtzFeature feature) {
        // Relative wins over continuous, then absolute; with none reported it still falls back to
        // relative.
        if (feature.isRelative) {
            return PtzMoveMode.relative;
        }
        if (feature.isContinous) {
            return PtzMoveMode.continuous;
        }
        if (feature.isAbsolute) {
            return PtzMoveMode.absolute;
        }
        return PtzMoveMode.relative;
    }

    private H6.a_2 moveAxis(PtzMoveMode mode, PtzCommand axis, float it) {
        // The value is scaled by speed percent, e.g. 0.8 at speed 100 stays 0.8. The end request
        // sends 0 for the same axis and mode.
        H6.s_2 startRequest = telemetryApi.moveDOF(axis.name(), cameraId, mode.name(), it * speed / 100.0F, sessionId);
        Objects.requireNonNull(startRequest);
        V6.k_2 start = new V6.k_2<>(startRequest, ValueMapper.FRAME_SOURCE);
        H6.s_2 endRequest = telemetryApi.moveDOF(axis.name(), cameraId, mode.name(), 0.0F, sessionId);
        Objects.requireNonNull(endRequest);
        V6.k_2 end = new V6.k_2<>(endRequest, FrameMapper2.FRAME_SOURCE);
        return ServerStarter.create(mode, start, end)
                .h()
                .m(g7.a_2.b());
    }
}
