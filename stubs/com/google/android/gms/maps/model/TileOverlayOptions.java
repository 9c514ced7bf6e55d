package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' TileOverlayOptions: tile provider and z-index of a new tile overlay. */
public final class TileOverlayOptions {
    TileProvider tileProvider;
    float zIndex;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) { this.tileProvider = tileProvider; return this; }
    public TileOverlayOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
}
