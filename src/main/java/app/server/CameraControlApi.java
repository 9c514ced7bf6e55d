/*
 * Describes a camera's PTZ surface as optional capability objects (zoom, focus, iris, pan-tilt,
 * tracking, auto-adjust, position and preset storage) that callers must check for presence before
 * use, alongside always-present calls to start a stream, go to a preset, stream the position, list
 * preset names and list move modes. Zoom, focus and iris share SpeedControl, so one move(float)
 * signature drives all three, while the other capabilities each have their own narrow interface.
 * Every command returns a Completable, so callers learn of success or failure only through that
 * Completable.
 */
package app.server;

import com.pelrafen.an3.api.common.PtzCommand;
import com.pelrafen.an3.api.common.PtzMoveMode;
import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.Map;

/**
 * A camera's PTZ controls, each present only when the camera offers it; getPtzControls yields the
 * area zoom's PositionControl.
 */
public interface CameraControlApi {
    com.annimon.stream.Optional<PositionControl> getPtzControls();

    Completable startStream(Camera camera, int i);

    com.annimon.stream.Optional<AutoControl> getAutoControl(PtzCommand ptzCommand);

    Completable goToPreset(int i);

    com.annimon.stream.Optional<PresetStore> getPresetStore();

    List<PtzMoveMode> getMoveModes();

    com.annimon.stream.Optional<ZoomControl> getZoomControl();

    com.annimon.stream.Optional<FocusControl> getFocusControl();

    boolean isPtzCamera(Camera camera);

    Observable<Integer> getPosition();

    com.annimon.stream.Optional<IrisControl> getIrisControl();

    com.annimon.stream.Optional<PanTiltControl> getPanTiltControl();

    Single<Map<Integer, String>> getPresetNames();

    com.annimon.stream.Optional<TrackControl> getTrackControl();

    boolean isTrackingSupported();

    /**
     * Common base of ZoomControl, FocusControl and IrisControl, so code written against
     * SpeedControl can drive any of the three with the same float.
     */
    public interface SpeedControl {
        Completable move(float f);
    }

    public interface ZoomControl extends SpeedControl {
    }

    public interface FocusControl extends SpeedControl {
    }

    public interface IrisControl extends SpeedControl {
    }

    public interface TrackControl {
        Completable trackObject(PtzMoveMode ptzMoveMode, float f, float f2);
    }

    public interface PanTiltControl {
        Completable panTilt(float f, float f2);
    }

    /**
     * Presets are keyed by int here and in goToPreset, matching the Integer keys of the map from
     * getPresetNames; savePreset also takes a string.
     */
    public interface PresetStore {
        Completable removePreset(int i);

        Completable savePreset(int i, String str);
    }

    public interface AutoControl {
        Completable autoAdjust(PtzCommand ptzCommand);
    }

    /**
     * Takes four floats in one call, unlike PanTiltControl's two.
     */
    public interface PositionControl {
        Completable moveToPosition(float f, float f2, float f3, float f4);
    }


}
