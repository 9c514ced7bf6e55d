package app.elverel

/**
 * How the camera list shows its items; the ordinal is the adapter's view type.
 */
enum class ViewMode {
    LIST,
    TILE
}
