package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLngBounds: a latitude/longitude box, which may cross the 180th meridian. */
public final class LatLngBounds {
    public final LatLng southwest, northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) throw new IllegalArgumentException("southern latitude exceeds northern latitude (" + southwest.latitude + " > " + northeast.latitude + ")");
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() { return new Builder(); }

    public boolean contains(LatLng p) {
        double w = southwest.longitude, e = northeast.longitude;
        return southwest.latitude <= p.latitude && p.latitude <= northeast.latitude && (w <= e ? w <= p.longitude && p.longitude <= e : w <= p.longitude || p.longitude <= e);
    }

    public LatLng getCenter() {
        double east = northeast.longitude < southwest.longitude ? northeast.longitude + 360 : northeast.longitude;
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + east) / 2);
    }

    /** Spans the included points' latitudes and longitudes (never across the 180th meridian). */
    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY, west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

        /**
         * Unlike Google Maps' builder, which widens toward whichever side is nearer and so may
         * cross the 180th meridian, this takes the plain minimum and maximum, so longitudes 170
         * and -170 give a box 340 degrees wide.
         */
        public Builder include(LatLng p) {
            south = Math.min(south, p.latitude); north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude); east = Math.max(east, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (Double.isInfinite(south)) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
