package sync

import android.content.Context
import app.cloud.CloudSession
import app.wear.WearMessageSender
import com.google.gson.Gson
import com.pelrafen.an3.App
import com.pelrafen.an3.R
import com.pelrafen.an3.model.Server
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Phone-to-watch sender: sends the server list and the cloud session to every connected watch
 * node through [WearMessageSender], as JSON text under the message names below.
 */
class ServersSync(private val context: Context) : WearMessageSender(context) {

    /** One server as the watch gets it: the share URI carries the address, credentials and name. */
    data class WearServer(val id: Long, val name: String?, val origin: String?, val kind: String?, val uri: String)

    /** The cloud account as the watch gets it. */
    data class WearCloudToken(val serverAddress: String?, val username: String?, val token: String?)

    /** Sends all [servers] in one message named [SERVERS]. */
    fun syncServers(servers: List<Server>): Disposable =
        sendData(SERVERS, Gson().toJson(servers.map { toWear(it) }))

    /**
     * Sends the cloud address (the built-in one while none is set, as the cloud client takes it),
     * user and access token in one message named [CLOUD_TOKEN].
     */
    fun syncCloudToken(session: CloudSession): Disposable {
        val address = App.requirePrefs(context.applicationContext as App).cloudUrl.ifBlank { context.getString(R.string.cloud_server_url) }
        return sendData(CLOUD_TOKEN, Gson().toJson(WearCloudToken(address, session.username, session.accessToken)))
    }

    companion object {
        const val SERVERS = "ARG_WEAR_SERVERS"
        const val CLOUD_TOKEN = "ARG_WEAR_CLOUD_TOKEN"

        @JvmStatic
        fun toWear(server: Server) = WearServer(server.id ?: -1L, server.name, server.origin?.name,
            server.kind?.name, server.shareUri.toString())
    }
}
