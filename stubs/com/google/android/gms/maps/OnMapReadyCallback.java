package com.google.android.gms.maps;

/** Stand-in for Google Maps' OnMapReadyCallback: told when the MapView's GoogleMap is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
