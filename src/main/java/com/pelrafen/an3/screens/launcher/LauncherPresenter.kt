package com.pelrafen.an3.screens.launcher

import app.format.AnalyticsTracker
import app.presenter.BasePresenter
import app.server.ClientHolder
import com.pelrafen.an3.utils.Prefs

/**
 * Picks the first screen: the intro on a fresh install; otherwise the fingerprint gate first when
 * it is enabled; then the main screen when a server is already connected (and is the one a push or
 * widget asks for), else the server list, which connects to the asked-for or last server itself.
 */
class LauncherPresenter(
    private val prefs: Prefs,
    private val clientHolder: ClientHolder,
    private val analytics: AnalyticsTracker
) : BasePresenter<LauncherContract.View>(), LauncherContract.Presenter {

    private var serverId = -1L

    override fun start(serverId: Long) {
        this.serverId = serverId
        analytics.logAppOpen()
        when {
            !prefs.isIntroShown -> view?.openIntroActivity()
            prefs.isFingerprintEnabled -> view?.startFingerprintForResult()
            else -> route()
        }
    }

    override fun onFingerprintConfirmed() {
        route()
    }

    private fun route() {
        val client = clientHolder.client
        if (client != null && (serverId == -1L || client.server.id == serverId)) {
            view?.openMainActivity()
        } else {
            view?.openServersActivity()
        }
    }
}
