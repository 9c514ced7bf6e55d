/*
 * The two map display modes: building plan or geographic map.
 */
package app.map;

public enum MapMode {
    Plan,
    Geo
}
