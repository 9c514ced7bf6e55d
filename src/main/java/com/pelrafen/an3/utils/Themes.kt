package com.pelrafen.an3.utils

/** The app's themes. */
object Themes {
    /** The theme modes the UI settings list, in the order of its entries (Prefs.theme is the index). */
    enum class Mode { THEME_LIGHT, THEME_DARK, THEME_AUTO }
}
