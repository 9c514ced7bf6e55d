/*
 * Actions the PTZ screen asks of its presenter: moving, zooming and focusing the camera, auto
 * adjustments, presets, move modes, and opening a camera with success and error callbacks.
 * PtzPresenterImpl carries them out against the camera control api.
 */
package ptz.control;

import app.mvp.Presenter;

import com.pelrafen.an3.api.common.PtzCommand;
import com.pelrafen.an3.api.common.PtzMoveMode;
import com.pelrafen.an3.model.Camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface PtzPresenter extends Presenter<PtzView> {

    void zoomArea2(float x, float y, float w, float h);

    void focus(float value);

    void autoMove(PtzCommand dimension);

    void moveIris(float value);

    void addPreset(String name);

    void goPreset(int id);

    void removePreset(int id);

    /**
     * PtzPresenterImpl reads angle in degrees and turns it, together with magnitude, into x and y
     * speeds.
     */
    void moveJoystick(float angle, float magnitude);

    void onPageChosen(PtzPage page);

    void startZoomOut();

    void cancelMove();

    void setMoveMode(PtzMoveMode moveMode);

    void showMoveModes();

    void movePointTo(float x, float y);

    void zoom(float value);

    /**
     * Stops the running action and the position stream without stopping the presenter itself.
     */
    void disposeSubscriptions();

    void openCamera(Camera camera,
                    Function0<Unit> onSuccessAction, Function1<? super String, Unit> onErrorAction);

}
