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
 * Go by the returned type: getPresets yields IrisControl, getCameraFilters yields PresetStore,
 * getStreamStates yields PresetControl and getPtzControls yields PositionControl.
 */
public interface CameraControlApi {
    K0.k_2<PositionControl> getPtzControls();

    Completable startStream(Camera camera, int i);

    K0.k_2<PresetControl> getStreamStates(PtzCommand ptzCommand);

    Completable setOutput(int i);

    K0.k_2<PresetStore> getCameraFilters();

    List<PtzMoveMode> getMoveModes();

    K0.k_2<ZoomControl> getZoomControl();

    K0.k_2<FocusControl> getFocusControl();

    boolean isPtzCamera(Camera camera);

    Observable<Integer> getPosition();

    K0.k_2<IrisControl> getPresets();

    K0.k_2<PanTiltControl> getPanTiltControl();

    Single<Map<Integer, String>> getPresetNames();

    K0.k_2<TrackControl> getTrackControl();

    boolean isTrackingSupported();

    /**
     * Shared by ZoomControl, FocusControl and IrisControl, which add nothing of their own.
     */
    public interface SpeedControl {
        Completable setSpeed(float f);
    }

    public interface ZoomControl extends SpeedControl {
    }

    public interface FocusControl extends SpeedControl {
    }

    public interface IrisControl extends SpeedControl {
    }

    /**
     * Takes the same PtzMoveMode type that ServerStarter switches on.
     */
    public interface TrackControl {
        Completable trackObject(PtzMoveMode ptzMoveMode, float f, float f2);
    }

    public interface PanTiltControl {
        Completable panTilt(float f, float f2);
    }

    public interface PresetStore {
        Completable recallPreset(int i);

        Completable savePreset(int i, String str);
    }

    public interface PresetControl {
        Completable applyPreset(PtzCommand ptzCommand);
    }

    public interface PositionControl {
        Completable moveToPosition(float f, float f2, float f3, float f4);
    }


}
