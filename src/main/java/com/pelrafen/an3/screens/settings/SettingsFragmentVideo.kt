/*
 * Sets up the video screen so the image resolution and preferred stream lists show the selected
 * entry's label as their summary, ignoring the stored integer value.
 */
package com.pelrafen.an3.screens.settings

import androidx.annotation.StringRes
import com.anggrayudi.materialpreference.IntegerListPreference
import com.pelrafen.an3.R

internal class SettingsFragmentVideo : SettingsFragmentBase() {

    @StringRes
    override val nameResId = R.string.settings_video

    override val prefXmlRes = R.xml.pref_video

    override fun setupPreferences() {
        (findPreference("imageResolution") as IntegerListPreference).summaryFormatter = { entry, value ->
            entry.toString()
        }
        (findPreference("preferredStream") as IntegerListPreference).summaryFormatter = { entry, value ->
            entry.toString()
        }
    }
}
