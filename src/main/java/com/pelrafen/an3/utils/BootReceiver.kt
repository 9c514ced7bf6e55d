/*
 * Starts the event updater service after boot, but only when the start-on-boot preference is set,
 * reading Prefs lazily from the nearest Kodein container.
 */
package com.pelrafen.an3.utils

import com.pelrafen.an3.utils.periodic_updater.EventUpdaterService
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val kodein by closestKodein(context)
        val prefs: Prefs by kodein.instance()
        if (prefs.eventsUpdatesStartOnBoot && intent.action == "android.intent.action.BOOT_COMPLETED") {
            val i = Intent(context, EventUpdaterService::class.java).apply {
                action = "actionStartEventUpdater"
            }
            // From Android O a background start needs startForegroundService, after which the
            // service must promptly call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i)
            } else context.startService(i)
        }
    }
}
