package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLng: latitude clamped to [-90, 90], longitude wrapped to [-180, 180). */
public final class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = -180 <= longitude && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }

    /**
     * Comparing doubles with == makes 0.0 equal -0.0 and makes NaN equal nothing, whereas the
     * library compares the bit patterns.
     */
    @Override public boolean equals(Object o) { return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude; }
    @Override public int hashCode() { return Double.hashCode(latitude) * 31 + Double.hashCode(longitude); }
    @Override public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
}
