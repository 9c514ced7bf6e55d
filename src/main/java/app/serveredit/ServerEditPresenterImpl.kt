package app.serveredit

import app.events2.EventBus
import app.format.AnalyticsTracker
import app.media.ApiConnectException
import app.presenter.BasePresenter
import app.server.ClientFactory
import app.storage2.Repository
import com.pelrafen.an3.model.Server
import event.ServerSelected
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

/**
 * The server editor's presenter. [serverId] is the stored server being edited, or -1 for a new
 * one. The typed name, address and credentials are kept here; save() checks them (name not empty
 * and not taken by another server, address not empty and parseable) before the server is stored.
 */
class ServerEditPresenterImpl(
    private val serverId: Long,
    private val clientFactory: ClientFactory,
    private val db: Repository,
    private val analytics: AnalyticsTracker,
    private val bus: EventBus,
) : BasePresenter<ServerEditView>(), ServerEditPresenter {

    private var name = ""
    private var url = ""
    private var login = ""
    private var password = ""

    private val isNew get() = serverId == -1L

    override fun start() {
        super.start()
        if (!isNew) {
            try {
                view?.showServer(db.getServer(serverId))
            } catch (e: Exception) {
                Timber.e(e, "server $serverId not found")
            }
        }
    }

    override fun setName(name: String) {
        this.name = name.trim()
    }

    override fun setCredentials(url: String, login: String, password: String) {
        this.url = url.trim()
        this.login = login
        this.password = password
    }

    override fun save() {
        val error = validate()
        if (error != null) {
            view?.showError(error)
            return
        }
        val typed = Server.createLocal(if (isNew) Server.INVALID_ID else serverId, fullUrl()!!.toString(), name)
        // Stored in its share form (the name in the fragment), as the connection-settings file and the QR code carry it,
        // so that importing either finds the server already listed.
        val server = Server.createLocal(typed.id, typed.shareUri.toASCIIString(), name)
        db.saveServer(server)
        if (isNew) analytics.logAddServer("editor")
        bus.post(ServerSelected(server))
        view?.close()
    }

    override fun delete() {
        if (!isNew) db.deleteServer(serverId)
    }

    override fun checkConnection() {
        val address = fullUrl()
        if (address == null) {
            view?.showError(if (url.isEmpty()) ServerEditError.EMPTY_URL else ServerEditError.INVALID_URL)
            return
        }
        val server = Server.createLocal(if (isNew) Server.INVALID_ID else serverId, address.toString(), name)
        view?.setInProgress(true)
        view?.showConnecting()
        addSubscription(
            clientFactory.createClientAsync(server)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ client ->
                    view?.setInProgress(false)
                    view?.showVersion(client.server.versionForDisplay)
                }, { error ->
                    Timber.w(error, "connection check of ${server.name}")
                    view?.setInProgress(false)
                    view?.showConnectionError(error as? ApiConnectException ?: ApiConnectException(error))
                })
        )
    }

    /** The first problem of the typed fields, or null when the server can be saved. */
    private fun validate(): ServerEditError? = when {
        name.isEmpty() -> ServerEditError.NAME_EMPTY
        db.servers.any { it.name == name && it.id != serverId } -> ServerEditError.NAME_BUSY
        url.isEmpty() -> ServerEditError.EMPTY_URL
        fullUrl() == null -> ServerEditError.INVALID_URL
        else -> null
    }

    /** The typed address (http:// when no scheme is given) with the login and password, or null if it does not parse. */
    private fun fullUrl(): HttpUrl? {
        if (url.isEmpty()) return null
        val withScheme = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        val parsed = withScheme.toHttpUrlOrNull() ?: return null
        return parsed.newBuilder().username(login).password(password).build()
    }
}
