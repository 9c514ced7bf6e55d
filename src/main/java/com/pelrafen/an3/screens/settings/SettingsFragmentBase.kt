/*
 * Provides the shared settings-screen flow: onCreatePreferences inflates prefXmlRes and then calls
 * setupPreferences, and each onResume puts the screen title into the action bar.
 */
package com.pelrafen.an3.screens.settings

import com.anggrayudi.materialpreference.PreferenceFragmentMaterial
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.annotation.XmlRes
import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

abstract class SettingsFragmentBase : PreferenceFragmentMaterial(), KodeinAware {

    override val kodein by closestKodein()

    override fun onResume() {
        super.onResume()
        // A resource id of 0, the default, gives an empty title instead of calling getString.
        val pref = if (nameResId > 0) getString(nameResId) else ""

        (activity as AppCompatActivity).supportActionBar?.setTitle(pref)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(prefXmlRes)
        setupPreferences()
    }

    /**
     * The defaults pass from titleRes on to titleResId, so overriding any one of the three sets
     * the title.
     */
    @get:StringRes
    open val nameResId: Int get() = titleRes

    /** The title under the names the other screens give it. */
    open val titleRes: Int get() = titleResId
    open val titleResId: Int get() = 0

    @get:XmlRes
    abstract val prefXmlRes: Int

    abstract fun setupPreferences()
}
