/*
 * Pushes the checked state of the checkbox it was built with into Crashlytics collection whenever
 * the preference is clicked.
 */
package com.pelrafen.an3.screens.settings

import com.anggrayudi.materialpreference.CheckBoxPreference
import com.anggrayudi.materialpreference.Preference
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashlyticsToggleListener(private val preference: CheckBoxPreference) : (Preference) -> Boolean {

	override fun invoke(preference: Preference): Boolean {

		// This reads the constructor-held checkbox rather than the invoke argument, and returns
		// true whatever the state.
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(this.preference.isChecked)

		return true
	}
}
