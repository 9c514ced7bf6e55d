/*
 * The seven tabs an alarm screen can switch between.
 */
package app.alarm;

public enum AlarmTab {
    Live,
    Archive,
    Plan,
    GeoMap,
    Face,
    ShareImage,
    ShareVideo;
}
