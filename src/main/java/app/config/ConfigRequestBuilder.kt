package app.config

import android.content.Context
import app.cloud.CloudSession
import com.pelrafen.an3.model.Server
import sync.ServersSync

/**
 * The answer to a watch's config request (ARG_WEAR_CONFIG_REQUEST_COMMAND, WearSyncRxService): each part set is
 * sent to the watch at once through [ServersSync], the saved servers and then the cloud session.
 */
class ConfigRequestBuilder(context: Context) {
    private val sync = ServersSync(context)

    /** Sends the saved servers to the watch. */
    fun setServers(servers: List<Server>) {
        sync.syncServers(servers)
    }

    /** Sends the cloud address, user and token to the watch. */
    fun setCloudSession(session: CloudSession) {
        sync.syncCloudToken(session)
    }
}
