package com.pelrafen.an3.screens.settings

import com.anggrayudi.materialpreference.Preference
import com.anggrayudi.materialpreference.PreferenceFragmentMaterial

/** The preference with this key on the screen (`this["key"]`), or null when the XML has none. */
internal operator fun PreferenceFragmentMaterial.get(key: String): Preference? = findPreference(key) as Preference?

/** Runs the listener on a click of this preference; true marks the click handled. */
internal fun Preference.onClick(listener: (Preference) -> Boolean) {
    setOnPreferenceClickListener { listener(this) }
}

/** Runs the listener on a change of this preference's value; true keeps the new value. */
internal fun Preference.onChange(listener: (Preference, Any?) -> Boolean) {
    setOnPreferenceChangeListener { _, value -> listener(this, value) }
}
