/*
 * Passes the map-ready callback on to the given MapsFragment, so it receives the GoogleMap once
 * the map is available.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;

public final class MapCameraIdleListener implements com.google.android.gms.maps.OnMapReadyCallback {

    public final MapsFragment presenter;

    @Override
    public final void onMapReady(GoogleMap map) {
        MapsFragment presenter = this.presenter;
        presenter.onMapReady(map);
    }

    public MapCameraIdleListener(MapsFragment presenter) {
        this.presenter = presenter;
    }
}
