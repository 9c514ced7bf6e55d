package com.pelrafen.an3.screens.launcher

import app.mvp.MvpView

/**
 * The start screen: it only decides which screen the program opens with.
 */
interface LauncherContract {

    interface View : MvpView {
        /** Opens the main screen of the connected server, with the launching extras. */
        fun openMainActivity()

        /** Opens the first-run intro. */
        fun openIntroActivity()

        /** Opens the server list, with the launching extras (serverId, push and widget commands). */
        fun openServersActivity()

        /** Asks for the fingerprint first; the answer comes back through onFingerprintConfirmed. */
        fun startFingerprintForResult()
    }

    interface Presenter : app.mvp.Presenter<View> {
        /**
         * Routes the start; serverId is the server a push or a widget asks for, -1 for none.
         */
        fun start(serverId: Long)

        /** The fingerprint was confirmed: the start goes on. */
        fun onFingerprintConfirmed()
    }
}
