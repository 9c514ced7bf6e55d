package com.pelrafen.an3.api.common;

/**
 * Constant names are lower case; name() and valueOf() use them as written.
 */
public enum PtzMoveMode {
    /** Start infinite move in specified direction. */
    continuous,
    /** Start move to target relative position by specified direction. */
    relative,
    /** Start move to target absolute position by specified direction. */
    absolute;
}
