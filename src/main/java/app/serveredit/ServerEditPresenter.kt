package app.serveredit

import app.mvp.Presenter

/** Adds, edits or deletes one local server and checks its connection. */
interface ServerEditPresenter : Presenter<ServerEditView> {
    fun setName(name: String)

    fun setCredentials(url: String, login: String, password: String)

    /** Saves the server if its fields pass the checks; otherwise shows the first error. */
    fun save()

    fun delete()

    /** Connects to the server as typed and shows its version or the failure. */
    fun checkConnection()
}
