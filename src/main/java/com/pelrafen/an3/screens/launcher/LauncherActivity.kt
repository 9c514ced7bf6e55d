/*
 * Acts as the View for a LauncherContract presenter that decides which screen the app opens first.
 * onCreate applies a theme, registers the presenter and starts it with the serverId extra, which
 * is -1 when absent. The presenter then calls one of the open methods or
 * startFingerprintForResult. The main and server routes forward the launching extras, and each
 * open method finishes this activity so that it leaves the back stack.
 */
package com.pelrafen.an3.screens.launcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.base.BaseActivity
import com.pelrafen.an3.screens.fingerprint.FingerprintActivity
import com.pelrafen.an3.screens.intro.IntroActivity
import com.pelrafen.an3.screens.main_activity.MainActivity
import com.pelrafen.an3.screens.servers.ServersActivity
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class LauncherActivity : BaseActivity(), LauncherContract.View {

    override val kodein: Kodein by closestKodein()
    private val presenter: LauncherContract.Presenter by instance()
    /**
     * This request code ties the result in onActivityResult to the fingerprint screen.
     */
    private val fingerprintRequestCode = 343

    override fun openMainActivity() {
        val intent = Intent(this@LauncherActivity, MainActivity::class.java)
        val bundle = getIntent().extras
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
        finish()
    }

    override fun openIntroActivity() {
        val intent = Intent(this@LauncherActivity, IntroActivity::class.java)
        // Unlike the other routes, no extras are forwarded to the intro.
        startActivity(intent)
        finish()
    }

    override fun openServersActivity() {
        val intent = Intent(this@LauncherActivity, ServersActivity::class.java)
        val bundle = getIntent().extras
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
        finish()
    }

    override fun startFingerprintForResult() {
        // The intent carries no extras.
        startActivityForResult(Intent(this, FingerprintActivity::class.java), fingerprintRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are ignored here.
        if (fingerprintRequestCode == requestCode) {
            // Only RESULT_OK moves the presenter on. A cancel or any other code closes the
            // launcher.
            if (Activity.RESULT_OK == resultCode)
                presenter.onFingerprintConfirmed()
            else
                finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(2131951858)
        setPresenter<LauncherContract.Presenter>(presenter)
        // Presenter start comes after setPresenter, because start may already call back into the
        // navigation methods.
        presenter.start(getIntent().getLongExtra("serverId", -1))
    }
}
