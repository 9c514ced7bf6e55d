/*
 * Pages of the PTZ screen; onPageChosen switches on ordinal, so Presets must stay fourth.
 */
package ptz.control;

public enum PtzPage {
    Joystick,
    Axises,
    Gestures,
    Presets
}
