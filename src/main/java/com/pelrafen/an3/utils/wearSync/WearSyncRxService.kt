/*
 * Handles named messages that reach this handler from the wear side, using the server repository,
 * cloud session and event bus that Kodein injects. A config request builds a ConfigRequestBuilder
 * from the stored servers and the session. A goto command opens ServersActivity and passes the raw
 * payload along. A server-connected message loads the server stored under id -1, clears its
 * version, saves it and posts ServerSelected. Any other name is only logged.
 */
package com.pelrafen.an3.utils.wearSync

import android.content.Intent

import app.cloud.CloudSession
import app.config.ConfigRequestBuilder
import app.events2.EventBus
import timber.log.Timber
import app.storage2.Repository
import app.wear.AbstractMessageHandler
import app.wear.LongToString
import event.ServerSelected

import com.pelrafen.an3.screens.servers.ServersActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class WearSyncRxService : AbstractMessageHandler(), KodeinAware {

    /**
     * The Kodein container comes from the closest context, and the three delegates below resolve
     * from it on first access.
     */
    override val kodein by closestKodein()
    private val tokenStorage: CloudSession by instance()
    private val db: Repository by instance()
    private val rxBus: EventBus by instance()

    override fun handleMessage(name: String, data: String) {
        Timber.i("received message: $name")
        when (name) {

            "ARG_WEAR_CONFIG_REQUEST_COMMAND" -> {
                ConfigRequestBuilder(this).apply {
                    setServers(db.getServers())
                    setCloudSession(tokenStorage)
                }
            }

            "ARG_WEAR_GOTO_COMMAND" -> {
                val goTo = Intent(this, ServersActivity::class.java)
                goTo.action = "ARG_WEAR_GOTO_COMMAND"
                // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
                // reuses an existing ServersActivity in the task instead of stacking another copy.
                goTo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                goTo.putExtra("data", data)
                startActivity(goTo)
            }

            "ARG_WEAR_SERVER_CONNECTED" -> {
                Timber.i("\t\tdata: $data")

                // parsed only to validate the payload; the result is not used
                val payload: LongToString = Gson().fromJson(data, object : TypeToken<LongToString>() {}.type)
                // If the payload is malformed, Gson throws before this point, so nothing is saved
                // or posted. The server under id -1 has its version blanked, is saved, and is then
                // posted so subscribers see the stored state.
                val startServer = db.getServer((-1).toLong()).apply {
                    version = ""
                }
                db.saveServer(startServer)
                rxBus.post(ServerSelected(startServer))
            }

        }

    }
}
