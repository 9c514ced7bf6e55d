/*
 * Controls a PTZ camera through the telemetry API. startStream must succeed first: it looks the
 * camera up in the PTZ map and keeps its feature set, telemetry id and speed, and the control
 * getters and requests read those fields at call time. getPosition acquires a telemetry session,
 * emits its id, keeps it alive every 3 seconds and releases it when the returned stream ends. The
 * control getters return a value only for features the camera reports, each wrapping a command
 * that calls back into the static helpers here, and requests made without a session carry the id
 * -1.
 */
package com.pelrafen.an3.api.axxonnext;

import app.server.CameraControlApi;
import app.server.ServerStarter;

import com.pelrafen.an3.api.common.PtzCommand;
import com.pelrafen.an3.api.common.PtzMoveMode;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.CameraList;

import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class PtzController implements CameraControlApi {

    private static final Logger LOGGER = Logger.getLogger(PtzController.class.getName());

    public static final int DEFAULT_INDEX = 0;

    /**
     * Telemetry features keyed by camera id; a camera counts as a PTZ camera only if it has an
     * entry here.
     */
    private final Map<String, CameraList.Ptz> ptzByCameraId;
    private final AxxonNextApi$TelemetryNext telemetryApi;

    /**
     * -1 before a session id is set and again after releaseSession; every request sends it as is.
     */
    private int sessionId = -1;
    /**
     * Telemetry id taken from the camera's PTZ entry, not the camera id passed to startStream.
     */
    private String cameraId;
    /**
     * Holds the keep-alive subscription while a session is live, and the release request after
     * releaseSession. It starts as an empty disposable, so disposing before getPosition does
     * nothing.
     */
    private io.reactivex.rxjava3.disposables.Disposable sessionDisposable = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE;
    /**
     * Null until startStream succeeds, and the control getters dereference it, so calling them
     * earlier throws NullPointerException.
     */
    private CameraList.Ptz ptzFeatures;
    /**
     * Percentage applied to move values as value * speed / 100: with speed 50, a pan of 0.8 is
     * sent as 0.4, and 100 leaves values unchanged.
     */
    private float speed = 100f;

    public PtzController(AxxonNextApi$TelemetryNext telemetryApi,
                         Map<String, CameraList.Ptz> ptzByCameraId) {
        this.telemetryApi = telemetryApi;
        this.ptzByCameraId = ptzByCameraId;
    }

    @Override
    public io.reactivex.rxjava3.core.Completable startStream(Camera camera, int quality) {
        // The quality argument is reused as the move speed percentage, and it is stored even when
        // the camera turns out to have no telemetry.
        speed = quality;
        if (ptzByCameraId.containsKey(camera.id)) {
            ptzFeatures = ptzByCameraId.get(camera.id);
            cameraId = ptzFeatures.id;
            return io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty.INSTANCE;
        } else {
            // A camera without an entry fails the Completable, and the fields from the previous
            // camera stay in place.
            return new io.reactivex.rxjava3.internal.operators.completable.CompletableError(new Exception("camera has no telemetry"));
        }
    }

    @Override
    public io.reactivex.rxjava3.core.Observable<Integer> getPosition() {
        // The returned subject emits the acquired session id, or the acquire error; it replays them,
        // as the acquire on the io thread may answer before the caller has subscribed.
        final io.reactivex.rxjava3.subjects.ReplaySubject subject = io.reactivex.rxjava3.subjects.ReplaySubject.create();
        io.reactivex.rxjava3.core.Single acquire = telemetryApi.sessionAcquire(cameraId, 1);
        Objects.requireNonNull(acquire);
        // The chain maps the acquire reply to a session id, hands it to ResultConsumer2 for this
        // controller, then emits it on the subject.
        SingleMap sessionIds = new SingleMap<>(acquire, FrameMapper2.SESSION_ID);
        SingleDoOnSuccess stored = new SingleDoOnSuccess<>(sessionIds, new ResultConsumer2(this));
        // Each keep-alive reply goes to ApiErrorHandler.CAMERA_ERROR, while an error from acquire
        // or from any keep-alive fails the subject via ResultConsumer kind 1.
        SingleDoOnSuccess published = new SingleDoOnSuccess<>(stored, new ResultConsumer(subject, 0));
        // keep the acquired session alive until the returned stream is disposed
        sessionDisposable = new io.reactivex.rxjava3.internal.operators.mixed.SingleFlatMapObservable<>(published, new KeepAliveMapper(this, 0))
                .flatMapSingle(new KeepAliveMapper(this, 1))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .doFinally(new PtzTask(this, 0))
                .subscribe(ApiErrorHandler.CAMERA_ERROR, new ResultConsumer(subject, 1), io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        // Ending the returned stream runs disposeSession, which disposes the keep-alive chain;
        // that chain's doFinally then runs releaseSession, which also runs when acquire or a
        // keep-alive fails.
        return subject
                .doFinally(new PtzTask(this, 1));
    }

    public static void logSessionKeepAlive(retrofit2.adapter.rxjava3.Result it) {
        LOGGER.info("ptz session keep alive");
    }

    public static io.reactivex.rxjava3.core.SingleSource keepSessionAlive(PtzController controller, Long it) {
        // Reads sessionId on every tick, so each keep-alive sends whichever id is current when the
        // timer fires.
        return controller.telemetryApi.sessionKeepalive(controller.cameraId, controller.sessionId);
    }

    @Override
    public com.annimon.stream.Optional<PositionControl> getPtzControls() {
        if (ptzFeatures.areaZoom) {
            return com.annimon.stream.Optional.of(new AreaZoomCommand(this));
        } else {
            return com.annimon.stream.Optional.empty();
        }
    }

    @Override
    public com.annimon.stream.Optional<AutoControl> getAutoControl(PtzCommand command) {
        // Auto mode is offered only for focus or iris, and only when that feature reports isAuto;
        // any other command gives empty.
        if (command == PtzCommand.focus && ptzFeatures.focus.isAuto
                || command == PtzCommand.iris && ptzFeatures.iris.isAuto) {
            // autoAdjust sends the AutoControl's own axis argument, not the command checked above.
            return com.annimon.stream.Optional.of((AutoControl) axis -> autoAdjust(this, axis));
        } else {
            return com.annimon.stream.Optional.empty();
        }
    }

    @Override
    public com.annimon.stream.Optional<IrisControl> getIrisControl() {
        if (isFeatureSupported(ptzFeatures.iris)) {
            // Iris moves use the mode chosen by resolveMoveType and are scaled by speed inside
            // moveAxis.
            return com.annimon.stream.Optional.of((IrisControl) it -> moveAxis(resolveMoveType(ptzFeatures.iris), PtzCommand.iris, it).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()));
        } else {
            return com.annimon.stream.Optional.empty();
        }
    }

    @Override
    public com.annimon.stream.Optional<PresetStore> getPresetStore() {
        // A preset store is offered whatever the camera's features are.
        return com.annimon.stream.Optional.of(
                new PresetStore() {

                    @Override
                    public io.reactivex.rxjava3.core.Completable savePreset(int index, String preset) {
                        io.reactivex.rxjava3.core.Single request = telemetryApi.presetSet(cameraId, sessionId, index, preset);
                        Objects.requireNonNull(request);
                        return new SingleFlatMapCompletable<>(request, ApiResultMapper2.HTTP_STATUS)
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    }

                    @Override
                    public io.reactivex.rxjava3.core.Completable removePreset(int index) {
                        return telemetryApi.presetRemove(cameraId, sessionId, index)
                                .flatMapCompletable(EventFrameMapper.FRAME_FROM_BYTES)
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    }
                }
        );
    }

    @Override
    public List<PtzMoveMode> getMoveModes() {
        // Modes are listed in the fixed order continuous, relative, absolute, and a camera with no
        // move flags gives an empty list.
        List<PtzMoveMode> modes = new ArrayList<>();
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
    public com.annimon.stream.Optional<FocusControl> getFocusControl() {
        if (isFeatureSupported(ptzFeatures.focus)) {
            return com.annimon.stream.Optional.of((FocusControl) it -> moveAxis(resolveMoveType(ptzFeatures.focus), PtzCommand.focus, it).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()));
        } else {
            return com.annimon.stream.Optional.empty();
        }
    }

    @Override
    public com.annimon.stream.Optional<ZoomControl> getZoomControl() {
        if (isFeatureSupported(ptzFeatures.zoom)) {
            return com.annimon.stream.Optional.of(new ZoomCommand(this));
        } else {
            return com.annimon.stream.Optional.empty();
        }
    }

    @Override
    public boolean isPtzCamera(Camera camera) {
        return ptzByCameraId.containsKey(camera.id);
    }

    @Override
    public boolean isTrackingSupported() {
        // True regardless of the camera's features, yet getTrackControl still returns empty when
        // the camera has no move support.
        return true;
    }

    @Override
    public io.reactivex.rxjava3.core.Single<Map<Integer, String>> getPresetNames() {
        // Needs only the camera id, no session.
        return telemetryApi.presetInfo(cameraId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    @Override
    public io.reactivex.rxjava3.core.Completable goToPreset(int preset) {
        return telemetryApi.presetGo(cameraId, sessionId, preset)
                .flatMapCompletable(ValueMapper.FRAME_SOURCE_ALT)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    @Override
    public com.annimon.stream.Optional<PanTiltControl> getPanTiltControl() {
        if (ptzFeatures.pointMove) {
            return com.annimon.stream.Optional.of(new PointMoveCommand(this));
        } else {
            return com.annimon.stream.Optional.empty();
        }
    }

    @Override
    public com.annimon.stream.Optional<TrackControl> getTrackControl() {
        if (isFeatureSupported(ptzFeatures.move)) {
            return com.annimon.stream.Optional.of(new PanTiltCommand(this));
        } else {
            return com.annimon.stream.Optional.empty();
        }
    }

    public static void disposeSession(PtzController controller) {
        controller.sessionDisposable.dispose();
    }

    public static void releaseSession(PtzController controller) {
        // The release request takes the current sessionId before the reset below, so the reset
        // must stay after this call. Its subscription replaces the keep-alive disposable and is
        // bounded by a 10 second timeout.
        controller.sessionDisposable = controller.telemetryApi.sessionRelease(controller.cameraId, controller.sessionId)
                .timeout(10L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(SessionCallbacks.RELEASED, ApiErrorHandler.RELEASE_ERROR);
        controller.sessionId = -1;
    }

    public static void logSessionReleased(retrofit2.adapter.rxjava3.Result it) {
        LOGGER.info("ptz session released");

    }

    public static void logReleaseError(Throwable error) {
        LOGGER.severe("error release ptz session");
    }

    /**
     * Forwards its four coordinates to telemetryApi.areaZoom in the order it receives them.
     */
    public static io.reactivex.rxjava3.core.Completable areaZoom(PtzController controller, float maxX, float maxY, float x, float y) {
        return controller.telemetryApi
                .areaZoom(controller.cameraId, controller.sessionId, maxX, maxY, x, y)
                .flatMapCompletable(EventFrameMapper.STATUS_CHECK_ALT)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    public static io.reactivex.rxjava3.core.Completable moveToPoint(PtzController controller, float x, float y) {
        // Sends the point as given, without the speed scaling used by pan-tilt and axis moves.
        return controller.telemetryApi.moveToPoint(controller.cameraId, controller.sessionId, x, y)
                .flatMapCompletable(ApiResultMapper2.FRAME_STATUS_ALT)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    public static io.reactivex.rxjava3.core.Completable zoomBy(PtzController controller, float it) {
        PtzMoveMode mode = controller.resolveMoveType(controller.ptzFeatures.zoom);
        return controller.moveAxis(mode, PtzCommand.zoom, it).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    /**
     * Unboxes the Integer, so a null sessionId throws NullPointerException.
     */
    public static void setSessionId(PtzController controller, Integer sessionId) {
        Objects.requireNonNull(controller);
        controller.sessionId = sessionId;
    }

    public static io.reactivex.rxjava3.core.Completable autoAdjust(PtzController controller, PtzCommand command) {
        io.reactivex.rxjava3.core.Single request = controller.telemetryApi.auto(controller.cameraId, controller.sessionId, command.name());
        Objects.requireNonNull(request);
        return new SingleFlatMapCompletable<>(request, DataMapper.FRAME_SOURCE)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    public static io.reactivex.rxjava3.core.Completable movePanTilt(PtzController controller, PtzMoveMode mode, float x, float y) {
        // Example: with speed 50, a move of (1.0, -0.4) is sent as (0.5, -0.2).
        // ServerStarter.create receives the mode, this scaled move and a zero-speed move in the
        // same mode.
        float speed = controller.speed;
        return ServerStarter.create(mode,
                controller.telemetryApi.movePanTilt(controller.cameraId, controller.sessionId, mode.name(),
                        x * speed / 100.0F,
                        y * speed / 100.0F)
                        .flatMapCompletable(ApiResultMapper2.FRAME_STATUS),
                controller.telemetryApi.movePanTilt(controller.cameraId, controller.sessionId, mode.name(), 0.0F, 0.0F)
                        .flatMapCompletable(EventFrameMapper.STATUS_CHECK)).resolveSource();
    }

    private boolean isFeatureSupported(CameraList.PtzFeature feature) {
        // A feature counts as supported when any of its three move modes is set.
        return feature.isRelative || feature.isAbsolute || feature.isContinous;
    }

    private PtzMoveMode resolveMoveType(CameraList.PtzFeature feature) {
        // Preference is relative, then continuous, then absolute, and a feature with none of them
        // still gets relative.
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

    private io.reactivex.rxjava3.core.Completable moveAxis(PtzMoveMode mode, PtzCommand axis, float it) {
        // Sends value * speed / 100 for the axis, so focus 0.6 at speed 50 is sent as 0.3. A
        // second request with 0 for the same axis and mode is built as well, and both go to
        // ServerStarter.create with the mode.
        io.reactivex.rxjava3.core.Single startRequest = telemetryApi.moveDOF(axis.name(), cameraId, mode.name(), it * speed / 100.0F, sessionId);
        Objects.requireNonNull(startRequest);
        SingleFlatMapCompletable start = new SingleFlatMapCompletable<>(startRequest, ValueMapper.FRAME_SOURCE);
        io.reactivex.rxjava3.core.Single endRequest = telemetryApi.moveDOF(axis.name(), cameraId, mode.name(), 0.0F, sessionId);
        Objects.requireNonNull(endRequest);
        SingleFlatMapCompletable end = new SingleFlatMapCompletable<>(endRequest, FrameMapper2.FRAME_SOURCE);
        return ServerStarter.create(mode, start, end)
                .resolveSource()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }
}
