/*
 * Pan-tilt-zoom command names; the upper- and lower-case constants are separate values.
 */
package com.pelrafen.an3.api.common;

public enum PtzCommand {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    ZOOM_IN,
    ZOOM_OUT,
    GO_PRESET,
    POINTMOVE,
    AREAZOOM,
    iris,
    focus,
    zoom,
    pantilt;
}
