/*
 * Commands the map view sends its presenter. These cover switching between plan and geo modes and
 * the map type, filtering by a goto command, showing plans and floors, running an object's action,
 * and reacting to location permission.
 */
package app.map;

import com.pelrafen.an3.model.intellect.IntellectAction;
import com.pelrafen.an3.model.intellect.map.Floor;
import com.pelrafen.an3.model.intellect.map.Plan;
import com.google.android.gms.maps.GoogleMap;

import app.mvp.Presenter;
import event.MapGotoCommand;

public interface MapPresenter extends Presenter<MapView2> {

    /**
     * Hands over the map and its cluster manager for markers.
     */
    void initClusterManager(GoogleMap map, com.google.maps.android.clustering.ClusterManager<MapItem> cluster);

    void selectGeoMode();

    void setMapType(MapType type);

    void setSearchFilter(MapGotoCommand command);

    void runAction(String id, IntellectAction action);

    void showFloor(Floor floor);

    void showPlan(Plan plan);

    void selectPlanMode();

    void onLocationPermissionGranted();

}
