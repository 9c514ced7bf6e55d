package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: keeps the flags it is given; there are no controls to show. */
public final class UiSettings {
    private boolean compass = true, myLocationButton = true, rotateGestures = true, tiltGestures = true, zoomControls;

    UiSettings() {}
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
}
