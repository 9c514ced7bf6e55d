/*
 * Builds the Connection settings screen. Its cloud URL entry opens a text-input dialog prefilled
 * with the stored URL. Saving is left to CloudUrlSaveListener, which reaches the fragment's
 * private cloud client and prefs through the companion getters.
 */
package com.pelrafen.an3.screens.settings

import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.input.input
import com.pelrafen.an3.R
import com.pelrafen.an3.api.cloud.CloudService as IAxxonCloudClient
import com.pelrafen.an3.utils.Prefs
import app.format.BrandFlags
import org.kodein.di.generic.instance

class SettingsFragmentConnection : SettingsFragmentBase() {

	override val titleRes = R.string.title_connection
	override val prefXmlRes = R.xml.preferences_connection

	private val cloudClient: IAxxonCloudClient by instance()

	private val prefs: Prefs by instance()

	override fun setupPreferences() {

		// Safe calls here, unlike the !! on the About screen, make a missing key a silent no-op.
		this["cloudUrl"]?.apply {

			isVisible = BrandFlags.axxonBrand

			onClick {

				MaterialDialog(requireContext(), ModalDialog).show {

					title(R.string.dialog_cloud_url_title)

					// Because waitForPositiveButton is set, the callback runs only on confirm, and
					// allowEmpty false keeps an empty field from being submitted.
					input(
						prefill = prefs.cloudUrl,
						inputType = InputType.TYPE_TEXT_VARIATION_URI,
						waitForPositiveButton = true,
						allowEmpty = false,
						callback = CloudUrlSaveListener(this@SettingsFragmentConnection)::invoke
					)

					negativeButton()

				}

				true
			}

		}

		// Hidden, with no handler attached.
		this["checkLocalServersStatus"]?.isVisible = false
	}

	companion object {
		/** For CloudUrlSaveListener. */
		@JvmStatic fun getCloudClient(fragment: SettingsFragmentConnection) = fragment.cloudClient
		@JvmStatic fun getPrefs(fragment: SettingsFragmentConnection) = fragment.prefs
	}

}
