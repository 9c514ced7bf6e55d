/*
 * Names two widget actions, MACRO and CAMERA, as plain constants with no data.
 */
package com.pelrafen.an3.screens.widget;

public enum WidgetAction {
    MACRO,
    CAMERA
}
