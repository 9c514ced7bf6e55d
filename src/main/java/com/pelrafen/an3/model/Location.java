/*
 * Latitude, longitude and angle of a position, where 0.0 means unset. The string constructor
 * parses each value leniently, so bad input becomes 0.0 and raises no error.
 */
package com.pelrafen.an3.model;

public class Location {
    public static final String INVALID_STR = "0.000000";
    public static final double INVALID = 0.0d;

    public double latitude = INVALID;
    public double longitude = INVALID;
    public double angle = INVALID;

    /**
     * Accepts a comma as the decimal separator: "55,75" parses as 55.75. "0.000000" and any
     * unparseable text give INVALID. The string must be non-null, because replace runs outside the
     * try.
     */
    private double parse(String str) {
        str = str.replace(",", ".");
        if (INVALID_STR.equals(str)) {
            return INVALID;
        }
        try {
            return Double.parseDouble(str);
        } catch (Exception ignored) {
            return INVALID;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Location)) {
            return false;
        }
        final Location other = (Location) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        // hashCode sums the boxed hashes, which is consistent with this.
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0
                && Double.compare(angle, other.angle) == 0;
    }

    public boolean hasAngle() {
        return angle != INVALID;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode()
                + Double.valueOf(longitude).hashCode()
                + Double.valueOf(angle).hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Location{");
        sb.append("latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append(", angle=").append(angle);
        sb.append('}');
        return sb.toString();
    }

    /**
     * True when either coordinate is non-zero; angle is ignored. Because != is used here, -0.0
     * counts as unset even though equals tells it apart from 0.0.
     */
    public boolean validate() {
        return latitude != INVALID || longitude != INVALID;
    }

    public Location(String latitude, String longitude, String angle) {
        this.latitude = parse(latitude);
        this.longitude = parse(longitude);
        this.angle = parse(angle);
    }

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location() {
    }
}
