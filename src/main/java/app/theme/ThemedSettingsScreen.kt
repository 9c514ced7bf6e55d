/*
 * Settings screen that loads its preferences from the theme settings XML and does no extra setup.
 */
package app.theme

import com.pelrafen.an3.R
import com.pelrafen.an3.screens.settings.SettingsFragmentBase

class ThemedSettingsScreen : SettingsFragmentBase() {

    override val titleResId: Int
        get() = 0

    override val prefXmlRes: Int
        get() = R.xml.theme_settings

    override fun setupPreferences() {
    }
}
