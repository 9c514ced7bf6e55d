/*
 * Names three playback modes, with Undefined as the first constant at ordinal 0.
 */
package com.pelrafen.an3.utils;

public enum PlaybackMode{
    Undefined,
    Live,
    Archive;
}
