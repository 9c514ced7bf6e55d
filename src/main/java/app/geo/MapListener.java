package app.geo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/** A screen holding a Google map: told when its map is ready and of a long press on it. */
public interface MapListener {

    void onMapReady(GoogleMap map);

    void onMapLongClick(GoogleMap map, LatLng position);
}
