/*
 * Shows the notification preferences from XML and adds no handlers of its own.
 */
package com.pelrafen.an3.screens.settings

import com.pelrafen.an3.R

class SettingsFragmentNotifications : SettingsFragmentBase() {

	override val prefXmlRes = R.xml.preferences_notifications
	override val titleRes = R.string.title_notifications

	override fun setupPreferences() {
	}

}
