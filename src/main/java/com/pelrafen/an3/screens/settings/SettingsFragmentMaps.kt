/*
 * Shows the maps preferences from XML and adds no handlers of its own.
 */
package com.pelrafen.an3.screens.settings

import com.pelrafen.an3.R

class SettingsFragmentMaps : SettingsFragmentBase() {

	override val prefXmlRes = R.xml.preferences_maps
	override val titleRes = R.string.title_maps

	override fun setupPreferences() {
	}

}
