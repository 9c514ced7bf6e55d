/*
 * Hosts the settings preference screens in one fragment container, starting from a
 * ThemedSettingsScreen root and pushing sub-screens with slide animations onto the back stack. A
 * sub-screen is opened either from a preferenceGotoCommand extra in the launching intent or when a
 * preference screen is chosen. The language from Prefs is applied before the layout is inflated.
 * The night-mode bits recorded in onCreate are compared in onConfigurationChanged, and a change
 * restarts the activity with the "ui" command so that the UI settings open again. Toolbar height
 * and title style follow the orientation, both in onCreate and on every configuration change.
 */
package com.pelrafen.an3.screens.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import com.anggrayudi.materialpreference.PreferenceScreen
import com.pelrafen.an3.R
import com.pelrafen.an3.utils.Prefs
import com.anggrayudi.materialpreference.PreferenceFragmentMaterial as BasePreferenceFragment
import common.BaseToolbarActivity
import common.DefaultSearchClickListener
import java.util.Locale
import kotlinx.android.synthetic.main.activity_settings.*
import timber.log.Timber
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.android.retainedKodein
import org.kodein.di.generic.instance
import app.theme.ThemedSettingsScreen

class SettingsActivity : BaseToolbarActivity(), KodeinAware {

    private val parentKodein by closestKodein()
    /**
     * retainedKodein keeps this container across configuration changes. Extending the closest
     * container makes its bindings, such as Prefs, resolvable here.
     */
    override val kodein by retainedKodein {
        extend(parentKodein)
    }

    /**
     * Night-mode bits captured in onCreate; the value is 0 until then.
     */
    private var uiMode = 0

    // Applies the language chosen in the app preferences, if one is set
    fun updateLocale() {
        val prefs: Prefs by instance()
        if (prefs.languageCode.isEmpty()) {
            return;
        }

        val locale = Locale(prefs.languageCode);
        // Setting both the default Locale and the resource configuration makes strings resolved
        // afterwards use the chosen language.
        Locale.setDefault(locale);

        val configuration = resources.configuration;
        configuration.setLocale(locale);
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics);
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // A night mode switch restarts the screen and reopens the UI settings
        val mode = newConfig.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
        // For example, switching from UI_MODE_NIGHT_NO to UI_MODE_NIGHT_YES takes this branch. The
        // "ui" extra on the same intent makes the new instance open SettingsFragmentUI.
        if (mode != uiMode) {
            Timber.d("jdoe ui mode changed: $uiMode -> $mode")

            finish()
            intent.putExtra("preferenceGotoCommand", "ui")
            startActivity(intent)
        }


        // The onCreate toolbar sizing is repeated here, so the height and title style follow a new
        // orientation without a restart.
        val resId =
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) R.dimen.toolbar_blank_area_appbar_height_landscape else R.dimen.toolbar_blank_area_appbar_height_portrait
        val dimension = toolbar.resources.getDimension(resId)
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        params.height = dimension.toInt()
        toolbar.layoutParams = params
        toolbar.setTitleTextAppearance(
            toolbar.context,
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) R.style.ThemeOverlay_AcornToolbar_Landscape else R.style.ThemeOverlay_AcornToolbar
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs before setContentView so that the layout is inflated with the chosen language.
        updateLocale()

        setContentView(R.layout.activity_settings)

        setSupportActionBar(toolbar)

        toolbar.setNavigationIcon(R.drawable.ic_toolbox_apps)
        toolbar.setNavigationOnClickListener(DefaultSearchClickListener(this))

        val resId =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) R.dimen.toolbar_blank_area_appbar_height_landscape else R.dimen.toolbar_blank_area_appbar_height_portrait
        val dimension = toolbar.resources.getDimension(resId)
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        params.height = dimension.toInt()
        toolbar.layoutParams = params
        toolbar.setTitleTextAppearance(
            toolbar.context,
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) R.style.ThemeOverlay_AcornToolbar_Landscape else R.style.ThemeOverlay_AcornToolbar
        )

        uiMode = resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)

        val rootFragment = ThemedSettingsScreen()
        rootFragment.arguments = Bundle()
        // The root is added only on first creation; after a recreation, the fragment manager
        // restores the screens it already had.
        savedInstanceState ?: run {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, rootFragment)
                .commit()
        }

        intent?.takeIf { it.hasExtra("preferenceGotoCommand") }?.let {
            val command = intent!!.getStringExtra("preferenceGotoCommand")
            // An unknown command maps to null, and then no screen is pushed.
            val fragment = when (command) {
                "connection" -> SettingsFragmentConnection()
                "video_parameters" -> SettingsFragmentVideo()
                "privacy" -> SettingsFragmentPrivacy()
                "ui" -> SettingsFragmentUI()
                "help" -> SettingsFragmentAbout()
                "maps" -> SettingsFragmentMaps()
                "debug" -> SettingsFragmentDebug()
                "notifications" -> SettingsFragmentNotifications()
                else -> null
            }


            // The screen goes above the root on the back stack, tagged with its command, so Back
            // returns to the root list.
            fragment?.let { fragment ->
                fragment.arguments = Bundle()
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                    .replace(
                        R.id.fragmentContainer, fragment,
                        command
                    ).addToBackStack(null).commit()
            }

            // Removing the extra means this intent's command is handled only once.
            getIntent().removeExtra("preferenceGotoCommand")

        }
    }

    override fun onPreferencesLoaded() {

    }

    override fun createPreferenceFragment(root: String?): BasePreferenceFragment {
        // The root argument is not used; the same themed screen class is always returned.
        return ThemedSettingsScreen()
    }

    override fun onPreferenceStartScreen(caller: BasePreferenceFragment, screen: PreferenceScreen): Boolean {
        Timber.i("jdoe onPreferenceStartScreen: " + screen.fragment)
        // The preference screen must name a fragment class; a null name throws here.
        val screenFragment =
            supportFragmentManager.fragmentFactory.instantiate(classLoader, screen.fragment!!)

        screenFragment.arguments = Bundle()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(
                R.id.fragmentContainer, screenFragment,
                screen.key
            ).addToBackStack(null).commit()
        // Returning true reports the screen switch as handled, so the base class does nothing
        // further.
        return true
    }
}
