package app.serveredit

import app.media.ApiConnectException
import app.mvp.MvpView
import app.ui.base.Dismissible
import com.pelrafen.an3.model.Server

/** The server editor dialog, as its presenter drives it; close() ends it after a save. */
interface ServerEditView : MvpView, Dismissible {
    /** Fills the fields with a stored server. */
    fun showServer(server: Server)

    fun showConnectionError(cause: ApiConnectException)

    fun showConnecting()

    /** The connection check succeeded; shows the server's version. */
    fun showVersion(version: String)

    fun showError(reason: ServerEditError)

    fun setInProgress(value: Boolean)

    fun isInProgress(): Boolean
}
