package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' GroundOverlayOptions: image, bounds and z-index of a new ground overlay. */
public final class GroundOverlayOptions {
    BitmapDescriptor image;
    LatLngBounds bounds;
    float zIndex;

    public GroundOverlayOptions image(BitmapDescriptor image) { this.image = image; return this; }
    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) { this.bounds = bounds; return this; }
    public GroundOverlayOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
}
