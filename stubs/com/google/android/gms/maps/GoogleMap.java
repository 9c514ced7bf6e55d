package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' GoogleMap: keeps markers, overlays, camera position and listeners and calls them on the main thread as the real map does; draws its visible markers' icons, no tiles or overlays. */
public class GoogleMap {
    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private float minZoom = 2, maxZoom = 21;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnMarkerClickListener markerClickListener;
    /**
     * Stored only: no drag, info-window long press or my-location button tap ever reaches these
     * three listeners here, unlike the real map, which calls them on those gestures.
     */
    private OnMarkerDragListener markerDragListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap(View view) { this.view = view; }

    /** The MapView's size, or 256 dp square before its layout. */
    int width() { return view.getWidth() > 0 ? view.getWidth() : Math.round(256 * density()); }
    int height() { return view.getHeight() > 0 ? view.getHeight() : Math.round(256 * density()); }
    float density() { return view.getResources().getDisplayMetrics().density; }

    public Marker addMarker(MarkerOptions options) { Marker m = new Marker(options, markers); markers.add(m); return m; }
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) { GroundOverlay o = new GroundOverlay(options, groundOverlays); groundOverlays.add(o); return o; }
    public TileOverlay addTileOverlay(TileOverlayOptions options) { TileOverlay o = new TileOverlay(options, tileOverlays); tileOverlays.add(o); return o; }
    public void clear() { markers.clear(); groundOverlays.clear(); tileOverlays.clear(); }
    public CameraPosition getCameraPosition() { return camera; }
    /**
     * Always 21 here; the real map reports a maximum that depends on the camera's location and the
     * map type.
     */
    public float getMaxZoomLevel() { return 21; }
    public Projection getProjection() { return new Projection(camera, width(), height(), density()); }
    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; }
    /**
     * Only stored here; the real map shows the my-location layer and throws SecurityException when
     * no location permission is granted.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMaxZoomPreference(float zoom) { maxZoom = zoom; setCamera(camera); }
    public void setMinZoomPreference(float zoom) { minZoom = zoom; setCamera(camera); }
    public void moveCamera(CameraUpdate update) { animateCamera(update, null); }
    public void animateCamera(CameraUpdate update) { animateCamera(update, null); }

    /** Moves at once (nothing to animate), then posts the move, the callback's finish and the idle camera. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        // The real map steps through the animation, calling onCameraMove many times before
        // onFinish; here each listener hears exactly one call per move.
        setCamera(update.target.apply(this));
        main.post(() -> {
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            if (callback != null) callback.onFinish();
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    private void setCamera(CameraPosition c) {
        camera = new CameraPosition(c.target, Math.max(Math.max(minZoom, 2), Math.min(Math.min(maxZoom, 21), c.zoom)), c.tilt, c.bearing);
    }

    /** A tap on the MapView: an open info window (200x56 dp above its marker) or else the marker within 24 dp gets it. */
    void onTap(int x, int y) {
        Projection projection = getProjection();
        float dp = density();
        Marker hit = null;
        for (Marker m : markers) {
            Point p = projection.toScreenLocation(m.getPosition());
            if (m.isInfoWindowShown() && Math.abs(x - p.x) <= 100 * dp && y < p.y - 24 * dp && y >= p.y - 80 * dp) {
                if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(m);
                return;
            }
            if (m.isVisible() && Math.hypot(p.x - x, p.y - y) <= 24 * dp) hit = m;
        }
        for (Marker m : markers) m.hideInfoWindow();
        if (hit != null && (markerClickListener == null || !markerClickListener.onMarkerClick(hit))) {
            // The adapter's views are asked for and then dropped, and the tap test above uses a
            // fixed 200x56 dp box; the real map renders the returned view and uses its size.
            if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(hit) == null) infoWindowAdapter.getInfoContents(hit);
            hit.showInfoWindow();
            animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
        }
    }

    /** The MapView's drawing: each visible marker's icon at its screen point. */
    void draw(android.graphics.Canvas canvas) {
        Projection projection = getProjection();
        for (Marker m : markers) if (m.isVisible()) m.draw(canvas, projection.toScreenLocation(m.getPosition()));
    }

    void onLongPress(int x, int y) {
        if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point(x, y)));
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdleListener = listener; }
    public void setOnCameraMoveListener(OnCameraMoveListener listener) { cameraMoveListener = listener; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }
    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) { infoWindowLongClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
    public void setOnMarkerDragListener(OnMarkerDragListener listener) { markerDragListener = listener; }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { mapLongClickListener = listener; }
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) { myLocationButtonClickListener = listener; }
    /** The map is loaded as soon as it exists, so the callback is posted at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { if (callback != null) main.post(callback::onMapLoaded); }

    public interface CancelableCallback { void onFinish(); void onCancel(); }
    public interface InfoWindowAdapter { View getInfoWindow(Marker marker); View getInfoContents(Marker marker); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnInfoWindowLongClickListener { void onInfoWindowLongClick(Marker marker); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMarkerDragListener { void onMarkerDragStart(Marker marker); void onMarkerDrag(Marker marker); void onMarkerDragEnd(Marker marker); }
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }
}
