/*
 * Map backgrounds the screen can show; getValue gives each a fixed code 0–2.
 */
package app.map;

public enum MapType {
    GoogleNormal(0),
    GoogleSatellite(1),
    OSM(2);

    private final int value;

    private MapType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
