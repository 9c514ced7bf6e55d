/*
 * Shows a three-page intro pager with About, Permissions and Settings pages, a progress colour,
 * automatic sliding and long click disabled. When BaseIntroActivity calls
 * markIntroShownAndOpenServers, the intro is stored as shown and the server list opens.
 */
package com.pelrafen.an3.screens.intro

import android.content.Intent
import android.os.Bundle
import app.ui.screens.AboutFragment
import app.ui.screens.PermissionsFragment
import app.ui.screens.SettingsFragment
import app.util2.BaseIntroActivity
import com.pelrafen.an3.screens.servers.ServersActivity
import com.pelrafen.an3.utils.Prefs
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class IntroActivity : BaseIntroActivity(), KodeinAware {

    override val kodein: Kodein by closestKodein()
    private val prefs: Prefs by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableLongClickRequest()
        enableAutoUniversalPageSlider(true)
        setPageProgressColor(getResources().getColor(2131099751))
        pageAdd(AboutFragment())
        pageAdd(PermissionsFragment())
        pageAdd(SettingsFragment())
    }

    /**
     * The isIntroShown flag is saved before navigating, so the flag is set even if starting the
     * next screen fails.
     */
    override fun markIntroShownAndOpenServers() {
        prefs.isIntroShown = true
        val intent = Intent(this@IntroActivity, ServersActivity::class.java)
        // All extras of the launching intent are carried over to ServersActivity.
        intent.putExtras(getIntent())
        // If ServersActivity is already in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

}
