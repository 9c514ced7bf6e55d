package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Point;

import java.util.Collection;

/** Stand-in for Google Maps' Marker: a marker in the stand-in GoogleMap's list until removed. */
public final class Marker {
    private final Collection<Marker> map;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private boolean visible = true, infoWindowShown;
    private final float anchorU, anchorV;

    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public void remove() { map.remove(this); }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * Only sets a flag: nothing is drawn, whereas Google Maps shows the marker's info window.
     */
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    /** Stand-in only (the real Marker draws itself): the MapView draws the icon with its anchor at the marker's screen point. */
    public void draw(Canvas canvas, Point at) {
        // A marker without an icon is drawn as nothing here, whereas Google Maps shows its default
        // marker.
        if (icon == null || icon.bitmap == null) return;
        canvas.drawBitmap(icon.bitmap, at.x - anchorU * icon.bitmap.getWidth(), at.y - anchorV * icon.bitmap.getHeight(), null);
    }
}
