package app.entity.filter;

import app.server.CameraControlApi;

import com.pelrafen.an3.api.axxonnext.AreaZoomCommand;
import com.pelrafen.an3.api.axxonnext.PanTiltCommand;
import com.pelrafen.an3.api.axxonnext.PointMoveCommand;
import com.pelrafen.an3.api.axxonnext.ZoomCommand;
import com.pelrafen.an3.api.common.PtzCommand;
import com.pelrafen.an3.api.common.PtzMoveMode;
import com.pelrafen.an3.api.intellect.IntellectApi;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.intellect.Entity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Camera control (PTZ) of an Intellect server, through secure/video/action.do?target=PTZ. Every
 * command moves the camera one step at a speed of 1 to 10, addressed by the camera's id and its
 * telemetry object's id; a continuous move repeats its step every 500 ms (PollingSource) until it
 * is unsubscribed. Presets come from the camera's entity in the session's configuration.
 */
public class TelemetryService implements CameraControlApi {

    /**
     * What the service needs from its session: the configuration entities last loaded.
     */
    public interface SessionProvider {
        List<Entity> getEntities();
    }

    private static final int MAX_SPEED = 10;

    private final IntellectApi.TelemetryIntl api;
    private final SessionProvider session;
    private Camera camera;
    /**
     * Percent of the full speed, set by startStream; 50 halves every step.
     */
    private int speedPercent = 100;
    /**
     * The size (0 to 1) of the last pan or tilt, which a continuous move repeats at.
     */
    private float lastMagnitude = 1f;

    public TelemetryService(IntellectApi.TelemetryIntl api, SessionProvider session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public Completable startStream(Camera camera, int quality) {
        if (!isPtzCamera(camera)) {
            return Completable.error(new Exception("camera has no telemetry"));
        }
        this.camera = camera;
        this.speedPercent = quality;
        return Completable.complete();
    }

    /**
     * Intellect needs no control session, so this emits 0 at once.
     */
    @Override
    public Observable<Integer> getPosition() {
        return Observable.just(0);
    }

    @Override
    public boolean isPtzCamera(Camera camera) {
        return camera != null && camera.telemetryId != null && !camera.telemetryId.isEmpty();
    }

    @Override
    public boolean isTrackingSupported() {
        return true;
    }

    @Override
    public List<PtzMoveMode> getMoveModes() {
        List<PtzMoveMode> modes = new ArrayList<>();
        modes.add(PtzMoveMode.relative);
        modes.add(PtzMoveMode.continuous);
        return modes;
    }

    @Override
    public com.annimon.stream.Optional<PositionControl> getPtzControls() {
        return com.annimon.stream.Optional.of(new AreaZoomCommand(this));
    }

    @Override
    public com.annimon.stream.Optional<PanTiltControl> getPanTiltControl() {
        return com.annimon.stream.Optional.of(new PointMoveCommand(this));
    }

    @Override
    public com.annimon.stream.Optional<TrackControl> getTrackControl() {
        return com.annimon.stream.Optional.of(new PanTiltCommand(this));
    }

    @Override
    public com.annimon.stream.Optional<ZoomControl> getZoomControl() {
        return com.annimon.stream.Optional.of(new ZoomCommand(this));
    }

    /**
     * Intellect's PTZ commands have no focus, iris, auto adjust or preset storing.
     */
    @Override
    public com.annimon.stream.Optional<FocusControl> getFocusControl() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public com.annimon.stream.Optional<IrisControl> getIrisControl() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public com.annimon.stream.Optional<AutoControl> getAutoControl(PtzCommand ptzCommand) {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public com.annimon.stream.Optional<PresetStore> getPresetStore() {
        return com.annimon.stream.Optional.empty();
    }

    /**
     * The presets of the camera's entity by number, e.g. {1: "Gate"}; empty when the entity has
     * none.
     */
    @Override
    public Single<Map<Integer, String>> getPresetNames() {
        return Single.fromCallable(() -> {
            Map<Integer, String> names = new HashMap<>();
            EntityFilter2 ofCamera = new EntityFilter2(camera);
            for (Entity entity : session.getEntities()) {
                if (ofCamera.test(entity) && entity.presets != null) {
                    com.annimon.stream.Stream.of(entity.presets).forEach(new EntityFilter2(names));
                }
            }
            return names;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Completable goToPreset(int preset) {
        return api.presetGo(camera.id, camera.telemetryId, speed(1f), preset)
                .ignoreElement()
                .subscribeOn(Schedulers.io());
    }

    public static Completable areaZoom(TelemetryService service, float x, float y, float w, float h) {
        return service.api.areaZoom(service.camera.id, service.camera.telemetryId, service.speed(1f), x, y, w, h)
                .ignoreElement()
                .subscribeOn(Schedulers.io());
    }

    public static Completable moveToPoint(TelemetryService service, float x, float y) {
        return service.api.moveToPoint(service.camera.id, service.camera.telemetryId, service.speed(1f), x, y)
                .ignoreElement()
                .subscribeOn(Schedulers.io());
    }

    /**
     * A positive amount zooms in, a negative one out, at a speed that grows with its size.
     */
    public static Completable zoomBy(TelemetryService service, float amount) {
        if (amount == 0f) {
            return Completable.complete();
        }
        PtzCommand command = amount > 0 ? PtzCommand.ZOOM_IN : PtzCommand.ZOOM_OUT;
        return service.send(command, Math.abs(amount)).ignoreElement().subscribeOn(Schedulers.io());
    }

    /**
     * Moves toward the larger of x (right positive) and y (up positive); a zero move sends nothing.
     * In continuous mode the step repeats until the returned Completable is disposed.
     */
    public static Completable movePanTilt(TelemetryService service, PtzMoveMode mode, float x, float y) {
        if (x == 0f && y == 0f) {
            return Completable.complete();
        }
        final PtzCommand command;
        if (Math.abs(x) >= Math.abs(y)) {
            command = x > 0 ? PtzCommand.RIGHT : PtzCommand.LEFT;
        } else {
            command = y > 0 ? PtzCommand.UP : PtzCommand.DOWN;
        }
        service.lastMagnitude = Math.max(Math.abs(x), Math.abs(y));
        if (mode == PtzMoveMode.continuous) {
            return Completable.create(new PollingSource(service, command.ordinal(), service.camera.id));
        }
        return service.send(command, service.lastMagnitude).ignoreElement().subscribeOn(Schedulers.io());
    }

    /**
     * One step of a continuous move: the command with the given ordinal, for the given camera.
     */
    public static SingleSource<ResponseBody> onTick(TelemetryService service, int commandIndex, String cameraId, Long tick) {
        return service.api.command(cameraId, service.camera.telemetryId,
                service.speed(service.lastMagnitude), PtzCommand.values()[commandIndex].name());
    }

    private Single<ResponseBody> send(PtzCommand command, float magnitude) {
        return api.command(camera.id, camera.telemetryId, speed(magnitude), command.name());
    }

    /**
     * A magnitude of 0 to 1 scaled by speedPercent to 1..MAX_SPEED; e.g. 0.5 at 100% gives 5.
     */
    private int speed(float magnitude) {
        int speed = Math.round(Math.min(1f, magnitude) * MAX_SPEED * speedPercent / 100f);
        return Math.max(1, Math.min(MAX_SPEED, speed));
    }
}
