package app.map;

public final class MapActionHandler implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback, com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener,
        com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener, com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener {

    public final MapPresenter2 owner;
    public final int kind;

    public MapActionHandler(MapPresenter2 mapPresenter2, int kind) {
        this.kind = kind;
        this.owner = mapPresenter2;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Kind 1 handles camera idle. Every other kind, 0 included, moves to the last known
        // location, and both return true.
        switch (this.kind) {
            case 1:
                MapPresenter2.onCameraIdle(this.owner);
                return true;
            default:
                MapPresenter2.moveToLastKnownLocation(this.owner);
                return true;
        }
    }
}
