/*
 * Display side of the map screen that the presenter drives. It lists plans, floors and cameras,
 * and applies camera and object states. It also shows or hides object actions, switches mode and
 * map type, and reports loading, progress and errors.
 */
package app.map;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.model.intellect.IntellectAction;
import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.intellect.map.Plan;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import app.mvp.MvpView;

public interface MapView2 extends MvpView {

    void showPlans(List<? extends Plan> plans);

    void showCameras(List<? extends Camera> cameras);

    /**
     * States keyed by camera id; this is the same map shape that the cluster renderer's
     * updateCameraStates accepts.
     */
    void showCameraStates(Map<String, ? extends CameraState.State> states);

    void showCamera(Camera camera);

    void showPlanDetails(Plan plan);

    void showFloors(List<? extends Floor> floors);

    void showFloorDetails(Floor floor);

    void showActions(String id, List<? extends IntellectAction> actions);

    void hideActions();

    /**
     * Takes the map to move explicitly, along with the target position.
     */
    void moveCamera(GoogleMap map, LatLng position);

    void setMode(MapMode mode);

    void setMapTypeView(MapType type);

    void setInteractive(boolean interactive);

    void setLoadState(LoadState state);

    void showLoading();

    void hideProgress();

    void clearSelection();

    void clearMarkers();

    /**
     * Sets one object's state text by id; updateStates below does the same for many ids at once.
     */
    void updateState(String id, String state);

    void updateStates(Map<String, String> states);

    void showError();

    /** The screen's background colour, drawn behind a building plan. */
    int getBackgroundColor();

}
