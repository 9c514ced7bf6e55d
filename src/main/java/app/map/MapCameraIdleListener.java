package app.map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds the fragment and forwards the map it receives to onMapReady.
 */
public final class MapCameraIdleListener implements Q3.c_2 {

    public final MapsFragment presenter;

    @Override
    public final void E(GoogleMap map) {
        MapsFragment presenter = this.presenter;
        presenter.onMapReady(map);
    }

    public MapCameraIdleListener(MapsFragment presenter) {
        this.presenter = presenter;
    }
}
