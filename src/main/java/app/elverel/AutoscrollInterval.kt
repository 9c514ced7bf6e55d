package app.elverel

/**
 * How long autoscroll stays on each camera: 10 s, 30 s or 1 min. The ordinal is what Prefs keeps.
 */
enum class AutoscrollInterval {
    SEC_10,
    SEC_30,
    MIN_1
}
