/*
 * Builds the privacy screen around one fingerprint check box, enabled only when Goldfinger reports
 * an enrolled fingerprint. Its change listener accepts the change when authentication is available
 * or when the box is currently checked, so turning it off always succeeds. Otherwise it rejects
 * the change and shows a dialog whose positive button is handled by PrivacySettingsListener.
 * openSecuritySettings starts the system security settings for a result under requestCode.
 * onActivityResult then sets the box to what canAuthenticate reports.
 */
package com.pelrafen.an3.screens.settings

import timber.log.Timber
import android.content.Intent
import android.provider.Settings
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.anggrayudi.materialpreference.CheckBoxPreference
import com.pelrafen.an3.R
import co.infinum.goldfinger.Goldfinger

internal class SettingsFragmentPrivacy : SettingsFragmentBase() {
    /**
     * This code is shared by openSecuritySettings and onActivityResult to recognise the return
     * from the security settings screen.
     */
    private val requestCode = 7

    override val prefXmlRes = R.xml.pref_privacy

    @StringRes
    override val nameResId = R.string.settings_security

    override fun setupPreferences() {
        val fingerprintPreference = findPreference("isFingerprintEnabled") as CheckBoxPreference
        val isFingerprintEnabled = Goldfinger.Builder(requireContext()).build().hasEnrolledFingerprint()

        // With no enrolled fingerprint, the box is disabled and no change listener is attached.
        fingerprintPreference.setEnabled(isFingerprintEnabled)
        if (isFingerprintEnabled) {
            fingerprintPreference.setOnPreferenceChangeListener { checkBoxView, newValue ->
                if (
                    Goldfinger.Builder(requireContext()).build().canAuthenticate() ||
                    (fingerprintPreference.isChecked)
                ) {
                    true
                } else {
                    // Unchecks the option and offers to open the system security settings
                    fingerprintPreference.setChecked(false)
                    with(MaterialDialog(requireContext(), ModalDialog)) {
                        title(R.string.dialog_title_disable_fingerprint_auth)
                        message(R.string.dialog_prompt_security_settings_before_fp_availaible)
                        positiveButton(
                            android.R.string.yes,
                            click = PrivacySettingsListener(
                                this@SettingsFragmentPrivacy,
                            )::invoke,
                        )
                        negativeButton() // Negative button
                        show()
                    }

                    // Returning false rejects the change, so the box stays unchecked while the
                    // dialog is open.
                    false
                }
            }
        } else {
            fingerprintPreference.setSummary(getString(R.string.tex_fp_is_not_sdk_compatible))
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        Timber.i("onActivityResult: $requestCode")
        when (requestCode) {
            this@SettingsFragmentPrivacy.requestCode -> {
                // Set the switch agreeing with actual state
                val fingerprintPreference = findPreference("isFingerprintEnabled") as CheckBoxPreference

                // The box ends up checked only if authentication is possible now, so coming back
                // without enrolling leaves it unchecked.
                val isSwitchOn =
                    Goldfinger.Builder(requireContext()).build().canAuthenticate()
                fingerprintPreference.setChecked(isSwitchOn)
            }

            else -> {
                // Other request codes go to the superclass unchanged.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {
        @JvmStatic
        fun openSecuritySettings(fragment: SettingsFragmentPrivacy) {
            val mainActivityIntent = Intent(Settings.ACTION_SECURITY_SETTINGS)
            // Starting for a result makes onActivityResult run with requestCode 7 when the user
            // comes back.
            fragment.startActivityForResult(mainActivityIntent, fragment.requestCode)
        }
    }
}
