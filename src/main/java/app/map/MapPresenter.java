package app.map;

import com.pelrafen.an3.model.intellect.IntellectAction;
import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.intellect.map.Plan;
import com.google.android.gms.maps.GoogleMap;

import app.mvp.Presenter;
import event.MapGotoCommand;

/**
 * Presenter bound to a MapView2; view updates go through that interface.
 */
public interface MapPresenter extends Presenter<MapView2> {

    /**
     * The cluster manager is typed to MapItem, matching the cast the renderer applies to every
     * item.
     */
    void initClusterManager(GoogleMap map, com.google.maps.android.clustering.ClusterManager<MapItem> cluster);

    void refresh();

    void setMapType(MapType type);

    void setSearchFilter(MapGotoCommand command);

    void runAction(String id, IntellectAction action);

    void showFloor(Floor floor);

    void showPlan(Plan plan);

    void onStart();

    void onStop();


    // The map screen (MapsFragment) calls these under its own names.
    default void attachMap(GoogleMap map, com.google.maps.android.clustering.ClusterManager<MapItem> cluster) { initClusterManager(map, cluster); }

    default void handleCommand(MapGotoCommand command) { setSearchFilter(command); }

    default void selectGeoMode() { refresh(); }

    default void selectPlanMode() { onStart(); }

    default void selectMapType(MapType type) { setMapType(type); }

    default void selectPlan(Plan plan) { showPlan(plan); }

    default void selectFloor(Floor floor) { showFloor(floor); }

    default void executeAction(String id, IntellectAction action) { runAction(id, action); }

    /** onStop turns on the my-location layer, which needs the location permission just granted. */
    default void onLocationPermissionGranted() { onStop(); }
}
