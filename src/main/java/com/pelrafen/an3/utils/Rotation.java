/*
 * Pairs each of four rotation steps with its angle in degrees; isVertical is true only for 90 and
 * 270.
 */
package com.pelrafen.an3.utils;

public enum Rotation {
    ANGLE_0(0),
    ANGLE_90(90),
    ANGLE_180(180), ANGLE_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public final int getValue() {
        return degrees;
    }

    public final boolean isVertical() {
        return this == Rotation.ANGLE_90 || this == Rotation.ANGLE_270;
    }
}
