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

/**
 * View side of the map screen, driven by MapPresenter.
 */
public interface MapView2 extends MvpView {

    void showPlans(List<? extends Plan> plans);

    void showCameras(List<? extends Camera> cameras);

    /**
     * Same map shape that the renderer's updateCameraStates merges, keyed by item id.
     */
    void showCameraStates(Map<String, ? extends CameraState.State> states);

    void showCamera(Camera camera);

    void showPlanDetails(Plan plan);

    void showFloors(List<? extends Floor> floors);

    default void showFloorDetails(Floor floor) { showFloor(floor); }

    void showActions(String id, List<? extends IntellectAction> actions);

    void hideActions();

    default void moveCamera(GoogleMap map, LatLng position) { }

    void setMode(MapMode mode);

    void setMapTypeView(MapType type);

    void setInteractive(boolean interactive);

    default void setLoadState(LoadState state) { showProgress(state); }

    default void showLoading() { showNoData(); }

    void hideProgress();

    void clearSelection();

    void clearMarkers();

    /**
     * Single and bulk forms of the item state update; the strings are the raw state text the
     * renderer tests when picking colours and icons.
     */
    void updateState(String id, String state);

    void updateStates(Map<String, String> states);

    void showError();

    int getZoom();


    // The presenter's names for what the map screen (MapsFragment) implements under its own.
    void showFloor(Floor floor);

    void showProgress(LoadState state);

    void showNoData();

    default void setMapMode(MapMode mode) { setMode(mode); }

    /** The camera has already moved to the position; the view adds nothing. */
    default void focusOn(GoogleMap map, LatLng position) { moveCamera(map, position); }
}
