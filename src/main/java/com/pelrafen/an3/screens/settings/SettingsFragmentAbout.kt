/*
 * Builds the About settings screen from its preference XML. It gives support, rate, tutorial and
 * privacy entries click handlers that open browser or market intents or a dialog, and logs
 * analytics for most of them. It also fills in static summaries for the build and version entries.
 * Injected prefs are private, so the companion hands them to EnableTutorsAction.
 */
package com.pelrafen.an3.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.pelrafen.an3.BuildConfig
import com.pelrafen.an3.R
import app.format.AnalyticsTracker as Analytics
import com.pelrafen.an3.utils.Prefs
import com.squareup.phrase.Phrase
import app.format.BrandFlags
import org.kodein.di.generic.instance
import java.util.Locale

class SettingsFragmentAbout : SettingsFragmentBase() {

    override val prefXmlRes = R.xml.preferences_about
    override val titleRes = R.string.title_about

    private val prefs: Prefs by instance()

    private val analytics: Analytics by instance()

    override fun setupPreferences() {

        // The !! means a missing "support" key in the XML throws here, when the screen is set up
        // rather than on click.
        this["support"]!!.apply {

            isVisible = BrandFlags.axxonBrand

            onClick {

                val supportHref = getString(R.string.support_href)

                val uri = Uri.parse(supportHref)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "text/html")
                // If no app can show the page, the exception is swallowed and the analytics event
                // below is still logged.
                try {
                    startActivity(intent)
                } catch (ignore: ActivityNotFoundException) {

                    // cannot handle intent
                }
                analytics.logUiAction(this@SettingsFragmentAbout, "help button clicked")

                true
            }
        }

        this["rate"]!!.apply {

            // Hidden unconditionally, so its click handler stays in place but cannot be reached
            // from the UI.
            isVisible = false

            onClick {

                // Phrase replaces the app_id placeholder in the market_url string with this
                // build's application ID.
                val link = Phrase.from(this@SettingsFragmentAbout.context, R.string.market_url)
                    .put("app_id", BuildConfig.APPLICATION_ID).format().toString()

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

                analytics.logUiAction(this@SettingsFragmentAbout, "rate button clicked")

                startActivity(intent)
                true
            }
        }

        this["tutorial"]!!.apply {

            onClick {

                MaterialDialog(requireContext(), ModalDialog).show {

                    title(R.string.dialog_tutorial_title)

                    message(
                        R.string.dialog_tutorial_message
                    )

                    // Confirming hands the work to EnableTutorsAction, which reaches the prefs
                    // through the companion getter below.
                    positiveButton(
                        click = EnableTutorsAction(this@SettingsFragmentAbout)::invoke
                    )

                    negativeButton(
                        click = NoOpDialogListener.INSTANCE::invoke
                    )

                }

                true
            }
        }

        this["privacy_policy"]!!.apply {

            onClick {

                analytics.logUiAction(this@SettingsFragmentAbout, "user read privacy policy!")

                val url = getString(R.string.href_privacy_policy)

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)

                true
            }


        }

        // This entry is hidden too, but its summary is still computed.
        this["build_info"]!!.apply {

            isVisible = false
            val gitBranch = "master"
            // With the branch fixed to "master", showBranch is empty, so the summary starts with a
            // lone space.
            val showBranch = if (gitBranch.toLowerCase(Locale.getDefault()) == "master") "" else gitBranch

            // The replacements turn a yyyy-MM-ddTHH:mmZ stamp into yyyy.MM.dd HH:mm.
            summary = showBranch + " " + "2022-01-20T14:26Z".replace("-", ".")
                .replace("T", " ").replace("Z", "")

        }

        this["about"]!!.apply {

            // The version name and code are joined with no space, for example name 1.4 and code 57
            // give "1.4(57)".
            summary = BuildConfig.VERSION_NAME + "(" + BuildConfig.VERSION_CODE + ")"
        }

    }

    companion object {
        /** For EnableTutorsAction. */
        @JvmStatic fun getPrefs(fragment: SettingsFragmentAbout) = fragment.prefs
    }

}
