/*
 * Phases of work reported to the map view through setLoadState.
 */
package app.map;

public enum LoadState {
    LOADING,
    UPDATING,
    EXECUTING
}
