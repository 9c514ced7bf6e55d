package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: keeps the flags it is given; there are no controls to show. */
public final class UiSettings {
    private boolean compass = true, myLocationButton = true, rotate = true, tilt = true, zoomControls;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tilt = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public boolean isTiltGesturesEnabled() { return tilt; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
}
