package com.google.android.gms.maps.model;

import java.util.Collection;

/** Stand-in for Google Maps' TileOverlay: a tile layer in the stand-in GoogleMap's list until removed; no tile is fetched. */
public final class TileOverlay {
    private final Collection<TileOverlay> map;
    private final TileOverlayOptions options;
    private boolean visible = true;

    public TileOverlay(TileOverlayOptions options, Collection<TileOverlay> map) { this.options = options; this.map = map; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void remove() { map.remove(this); }
}
