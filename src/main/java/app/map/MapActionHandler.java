/*
 * Adapts Google Maps and clustering listener interfaces to static MapPresenter2 handlers, with
 * kind fixing this instance's role. Only onMyLocationButtonClick branches on kind: kind 1 refits
 * the bounds and every other kind moves to the last known location. The item callbacks cast to
 * MapItem, so the cluster manager must hold MapItem items or the cast fails.
 */
package app.map;

public final class MapActionHandler implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback, com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener,
        com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener, com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener {

    public final MapPresenter2 owner;
    public final int kind;

    public MapActionHandler(MapPresenter2 mapPresenter2, int kind) {
        this.kind = kind;
        this.owner = mapPresenter2;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        switch (this.kind) {
            case 1:
                MapPresenter2.refitBounds(this.owner);
                // Returning true consumes the click, so the map's default my-location handling
                // does not run.
                return true;
            default:
                MapPresenter2.moveToLastKnownLocation(this.owner);
                return true;
        }
    }

    /** Kind 0: the map has loaded; nothing waits for it. */
    @Override
    public void onMapLoaded() {
        timber.log.Timber.d("map loaded");
    }

    /** Kind 2: a camera or plan object was tapped. */
    @Override
    public boolean onClusterItemClick(com.google.maps.android.clustering.ClusterItem item) {
        // The presenter's result is passed back; true consumes the click, so the cluster manager's
        // default handling is skipped.
        return MapPresenter2.onClusterItemClick(this.owner, (MapItem) item);
    }

    /** Kind 3: a camera's info window was tapped. */
    @Override
    public void onClusterItemInfoWindowClick(com.google.maps.android.clustering.ClusterItem item) {
        MapPresenter2.onClusterItemInfoWindowClick(this.owner, (MapItem) item);
    }
}
