package com.google.android.gms.maps.model;

import java.util.Collection;

/** Stand-in for Google Maps' GroundOverlay: an image over bounds in the stand-in GoogleMap's list until removed. */
public final class GroundOverlay {
    private final Collection<GroundOverlay> map;
    private final GroundOverlayOptions options;

    public GroundOverlay(GroundOverlayOptions options, Collection<GroundOverlay> map) { this.options = options; this.map = map; }
    public LatLngBounds getBounds() { return options.bounds; }
    public void remove() { map.remove(this); }
}
