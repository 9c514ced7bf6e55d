package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for Google Maps' CameraUpdateFactory: builds the camera moves the app asks for. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom, 0, 0));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom, 0, 0));
    }

    /** Centers the bounds (in Mercator) at the largest zoom that fits them in the map's size less the padding (256 dp tiles). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            double w = Math.max(1, map.width() - 2 * padding) / map.density(), h = Math.max(1, map.height() - 2 * padding) / map.density();
            double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude + 360) % 360;
            double south = Projection.mercatorY(bounds.southwest.latitude), north = Projection.mercatorY(bounds.northeast.latitude), ySpan = south - north;
            double zoom = Math.min(w / 256 / Math.max(lngSpan / 360, 1e-9), h / 256 / Math.max(ySpan, 1e-9));
            LatLng center = new LatLng(Projection.latitude((south + north) / 2), bounds.getCenter().longitude);
            return new CameraPosition(center, (float) (Math.log(zoom) / Math.log(2)), 0, 0);
        });
    }
}
