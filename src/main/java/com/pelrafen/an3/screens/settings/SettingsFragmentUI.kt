/*
 * Wires up the UI settings screen. The theme list maps its selected index to an AppCompat night
 * mode. The camera-id check box passes its new value to the injected ClientFactory. The language
 * entry opens a dialog of eight fixed locales. Choosing a language stores its code in Prefs,
 * updates the summary and configuration, then finishes and restarts the hosting activity, which
 * must be a SettingsActivity. Both theme and language changes set prefs.restartAfterPrefChange.
 */
package com.pelrafen.an3.screens.settings

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.list.listItems
import com.anggrayudi.materialpreference.CheckBoxPreference
import com.anggrayudi.materialpreference.Preference
import com.pelrafen.an3.R
import app.server.ClientFactory
import com.pelrafen.an3.utils.Prefs
import com.pelrafen.an3.utils.Themes
import java.util.Locale
import org.kodein.di.generic.instance

class SettingsFragmentUI : SettingsFragmentBase() {

    private val clientBuilder: ClientFactory by instance()
    private val prefs: Prefs by instance()

    @StringRes
    override val nameResId = R.string.settings_ui

    override val prefXmlRes = R.xml.pref_ui

    override fun setupPreferences() {
        findPreference("theme")?.let { themePref ->
            themePref.setOnPreferenceChangeListener { preference, newValue ->
                val item = newValue as Int

                // The new value is used as an index into Themes.Mode.values(), so entry index i
                // selects the i-th enum constant.
                val themeValues = Themes.Mode.values()
                val nightMode =
                    when (themeValues[item]) {
                        Themes.Mode.THEME_LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                        Themes.Mode.THEME_DARK -> AppCompatDelegate.MODE_NIGHT_YES
                        Themes.Mode.THEME_AUTO -> {
                            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        }
                    }

                prefs.restartAfterPrefChange = true
                AppCompatDelegate.setDefaultNightMode(nightMode)
                true
            }
        }

        val pref = findPreference("showCamerasId") as CheckBoxPreference
        pref.setOnPreferenceChangeListener { _, newValue ->
            clientBuilder
                .withOption(
                    newValue as Boolean,
                )
            true
        }

        val languagePref = findPreference("languageCode") as Preference
        val localeCodes = arrayOf("EN", "RU", "CS", "ZH", "IW", "FA", "PT", "ES")
        // The Locale constructor lower-cases the language, so a stored code reads like "en" rather
        // than "EN".
        val locales = localeCodes.map { Locale(it) }
        val items =
            locales.map {
                val displayLanguage = it.displayLanguage

                val localisedContent = it.getDisplayLanguage(it)
                // Each language is named in its own locale with the first character upper-cased,
                // so Locale("ES") gives "español", shown as "Español".
                val capitalizedDisplayLanguage =
                    localisedContent
                        .substring(0, 1)
                        .uppercase(Locale.ROOT) +
                        localisedContent.substring(1)
                LocaleItem(
                    it,
                    capitalizedDisplayLanguage,
                    "",
                )
            }

        val currentLanguageCode = prefs.languageCode
        // An empty stored code means no choice has been made yet and shows the default-language
        // string; otherwise the name is given in the device locale, unlike the dialog items.
        val code =
            if (currentLanguageCode.isEmpty()) {
                getString(R.string.settings_language_default)
            } else {
                Locale(currentLanguageCode)
                    .displayLanguage
                    .capitalize(Locale.getDefault())
            }
        languagePref.setSummary(code)
        languagePref.setOnPreferenceClickListener { preference3 ->
            val dialog =
                MaterialDialog(requireContext(), ModalDialog)
            dialog.title(
                R.string.settings_language_title,
            )

            // waitForPositiveButton holds back the callback until the positive button is pressed,
            // so tapping an item alone changes nothing.
            dialog
                .listItems(
                    items = items.map { localeItem ->
                        localeItem.name
                    },
                    waitForPositiveButton = true,
                ) { _, item, _ ->
                    val langItem = items[item]
                    // The callback index follows the displayed names, which keep the order of
                    // localeCodes.
                    prefs.languageCode = langItem.locale.language
                    preference3.setSummary(langItem.name)

                    (activity as SettingsActivity).updateLocale()
                    val configuration =
                        resources.configuration
                    configuration.setLocale(langItem.locale)

                    // Restart the activity so that the new language is applied
                    val currentActivity = activity
                    currentActivity?.finish()
                    // Zero animation ids suppress the transition, so the restart looks like an
                    // in-place refresh.
                    activity?.overridePendingTransition(0, 0)
                    val intent =
                        activity?.intent
                    // The extra is put on the activity's own intent, which is the one restarted
                    // below.
                    intent?.putExtra("preferenceGotoCommand", "ui")
                    activity?.startActivity(
                        activity?.intent,
                    )
                    prefs.restartAfterPrefChange = true
                }.positiveButton()
                .negativeButton()
            dialog.show()
            true
        }
    }

    private data class LocaleItem(
        val locale: Locale,
        val name: String,
        val localisedContent: String,
    )
}
