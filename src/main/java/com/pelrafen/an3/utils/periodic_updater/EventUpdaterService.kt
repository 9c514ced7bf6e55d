package com.pelrafen.an3.utils.periodic_updater

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.events.EventPoller
import app.events.EventUpdaterConsumer
import app.events2.EventBus
import app.format.EventTypeGroups
import app.map.ServerStepFunction
import app.retry.BackoffPolicy
import app.server.ClientFactory
import app.server.ServerClient
import app.storage2.Repository
import app.util2.AppUtilsKt
import app.util2.CommonUtilsKt
import com.pelrafen.an3.R
import com.pelrafen.an3.model.AlarmEvent
import com.pelrafen.an3.model.Server
import com.pelrafen.an3.model.ServerKind
import com.pelrafen.an3.model.push.PushEvent
import com.pelrafen.an3.utils.Prefs
import event.EventUpdaterServiceState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Background event updates. While started it runs an [EventPoller] on the server and
 * period chosen in the events-updater settings (prefs eventsUpdatesServerId and
 * eventsUpdatesPeriodSec, which the settings screen enters in minutes) with that server's camera and
 * type filters, stores every new event as a [PushEvent] and shows a notification for it.
 *
 * Intent actions: [ACTION_START] ("actionStartEventUpdater") and [ACTION_STOP]
 * ("actionStopEventUpdater"). Each change of state is saved in prefs.eventsUpdatesServiceStarted
 * and posted on the [EventBus] as [EventUpdaterServiceState].
 */
class EventUpdaterService : Service(), KodeinAware {

    override val kodein by closestKodein()
    private val prefs: Prefs by instance()
    private val db: Repository by instance()
    private val clientFactory: ClientFactory by instance()
    private val rxBus: EventBus by instance()

    private var subscription: Disposable = Disposable.disposed()

    /** The server being polled, null while stopped. */
    var server: Server? = null
        private set

    /** True while the poll subscription is alive. */
    val isUpdating: Boolean
        get() = !subscription.isDisposed

    private val notificationManager: NotificationManager
        get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(SERVICE_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
            notificationManager.createNotificationChannel(
                NotificationChannel(EVENTS_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart by the system comes with a null intent and continues the updates.
        if (intent?.action == ACTION_STOP) {
            stopUpdates()
            return START_NOT_STICKY
        }
        // Started with startForegroundService (boot), the service must go foreground at once.
        startForeground(FOREGROUND_ID, buildStatusNotification())
        startUpdates()
        return if (isUpdating) START_STICKY else START_NOT_STICKY
    }

    override fun onDestroy() {
        subscription.dispose()
        if (instance === this) instance = null
        super.onDestroy()
    }

    private fun startUpdates() {
        if (isUpdating) {
            rxBus.post(EventUpdaterServiceState(true))
            return
        }
        val selected = try {
            db.getServer(prefs.eventsUpdatesServerId)
        } catch (e: Exception) {
            null
        }
        if (selected == null) {
            Timber.w("event updater: no server chosen (id=${prefs.eventsUpdatesServerId})")
            stopUpdates()
            return
        }
        server = selected
        notificationManager.notify(FOREGROUND_ID, buildStatusNotification())
        // The connection is retried like the polls, so a server offline at boot is picked up later.
        // The client loads the server's cameras (reconnect) before the poll starts, so that the
        // events are named by their cameras.
        @Suppress("UNCHECKED_CAST")
        val polls = clientFactory.createClientAsync(selected)
            .flatMap { client -> client.reconnect() }
            .flatMapObservable(ServerStepFunction(this, selected) as Function<ServerClient, Observable<List<AlarmEvent>>>)
            .retryWhen(BackoffPolicy(1000, periodMillis(), TimeUnit.MILLISECONDS))
        subscription = CommonUtilsKt.observeOnMainObservable(polls)
            .subscribe(EventUpdaterConsumer(this, 0), EventUpdaterConsumer(this, 1))
        prefs.eventsUpdatesServiceStarted = true
        Timber.i("event updater started: server=${selected.name}, period=${periodMillis()} ms")
        rxBus.post(EventUpdaterServiceState(true))
    }

    private fun stopUpdates() {
        subscription.dispose()
        server = null
        prefs.eventsUpdatesServiceStarted = false
        Timber.i("event updater stopped")
        rxBus.post(EventUpdaterServiceState(false))
        stopForegroundCompat()
        stopSelf()
    }

    @Suppress("DEPRECATION")
    private fun stopForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) stopForeground(STOP_FOREGROUND_REMOVE)
        else stopForeground(true)
    }

    /** The chosen period, entered in minutes, at least one minute. */
    private fun periodMillis(): Long = maxOf(1, prefs.eventsUpdatesPeriodSec) * 60_000L

    /** Camera ids chosen for the server; empty means every camera. */
    private fun entityFilter(server: Server): Collection<String> =
        db.getServerSetting(server.id ?: -1L).getEventFilterSourceIds()

    /**
     * The AxxonNext event type names of the chosen type groups (stored as indexes into
     * [EventTypeGroups.items]); empty, meaning every type, for other server kinds.
     */
    private fun typeFilter(server: Server): Collection<String> {
        if (server.kind != ServerKind.AxxonNext) return emptySet()
        val groups = EventTypeGroups(this).items
        return db.getServerSetting(server.id ?: -1L).getEventFilterTypeIndexes()
            .mapNotNull { it.toIntOrNull() }
            .mapNotNull { groups.getOrNull(it) }
            .flatMap { item -> item.types.map { it.name } }
            .toSet()
    }

    /** The event's own id, or one made of the server, camera, type and time. */
    private fun alertId(event: AlarmEvent, server: Server): String =
        event.alarmId ?: "${server.id}/${event.entityId}/${event.type}/${event.dateUtc}"

    private fun launchIntent(event: PushEvent): PendingIntent {
        val intent = (packageManager.getLaunchIntentForPackage(packageName) ?: Intent()).apply {
            putExtra("pushGotoCommand", true)
            putExtras(AppUtilsKt.toBundle(event))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getActivity(this, event.id.hashCode(), intent, flags)
    }

    private fun buildStatusNotification(): Notification =
        NotificationCompat.Builder(this, SERVICE_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_sync)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(server?.name ?: "")
            .setOngoing(true)
            .build()

    private fun showEvent(event: PushEvent) {
        val notification = NotificationCompat.Builder(this, EVENTS_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(event.title)
            .setContentText(event.body)
            .setGroup(GROUP_ID)
            .setAutoCancel(true)
            .setContentIntent(launchIntent(event))
            .build()
        notificationManager.notify(event.id.toInt(), notification)
    }

    /** The event as the push-event table keeps it (the form a push of the same event has). */
    private fun toPushEvent(event: AlarmEvent, server: Server): PushEvent {
        val format = SimpleDateFormat(PushEvent.timeFormat, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        val cameraName = event.entityName ?: event.title ?: ""
        val alertId = alertId(event, server)
        return PushEvent(alertId, mapOf(
            PushEvent.alertId to alertId,
            PushEvent.cameraName to cameraName,
            PushEvent.cameraId to (event.entityId ?: event.sourceId ?: ""),
            PushEvent.time to format.format(Date(event.dateUtc)),
            PushEvent.eventType to event.type,
            PushEvent.serverName to server.name,
            PushEvent.serverId to (server.id ?: -1L).toString(),
            PushEvent.title to cameraName,
            PushEvent.subtitle to event.type,
            PushEvent.body to "${server.name}: ${event.description ?: event.type}",
        ))
    }

    companion object {
        const val ACTION_START = "actionStartEventUpdater"
        const val ACTION_STOP = "actionStopEventUpdater"
        private const val SERVICE_CHANNEL_ID = "com.example.camviewer.EVENT_UPDATER_CHANNEL"
        private const val EVENTS_CHANNEL_ID = "com.example.camviewer.NOTIFICATION_CHANNEL"
        private const val GROUP_ID = "com.example.camviewer.NOTIFICATION_GROUP"
        private const val FOREGROUND_ID = 0x0e7e

        private var instance: EventUpdaterService? = null

        /** The running service, or null when it is not created. */
        @JvmStatic
        fun getInstance(): EventUpdaterService? = instance

        /**
         * The poll of one connected server: an [EventPoller] on its events and alarms
         * ([MergeAlertsFunction]) with the chosen period and filters, emitting each poll's new events.
         */
        @JvmStatic
        fun buildUpdatesPoll(service: EventUpdaterService, server: Server, client: ServerClient): Observable<List<AlarmEvent>> {
            val merge = MergeAlertsFunction(client)
            val poller = EventPoller()
            poller.setPollPeriod(service.periodMillis())
            poller.setEntityFilter(service.entityFilter(server))
            poller.setTypeFilter(service.typeFilter(server))
            // No server-time call is available here, so the poll keeps to the device clock (UTC).
            poller.setTimeSource(Single.fromCallable { System.currentTimeMillis() })
            // The poller passes the window start first; MergeAlertsFunction takes the end first.
            // The poller tells a poll's new events from the earlier ones by AlarmEvent.equals and
            // hashCode: each event gets the id of the push event it becomes, and drops the detector
            // boxes, which a push event does not keep and which hash by identity.
            @Suppress("UNCHECKED_CAST")
            poller.setEventSourceFactory { start, end ->
                (merge.invoke(end, start) as Single<List<AlarmEvent>>).map { events ->
                    events.onEach { it._id = service.alertId(it, server).hashCode().toLong(); it.rectangles = ArrayList() }
                }
            }
            return poller.observeEvents()
        }

        /** Stores and notifies each new event of a poll (on the main thread). */
        @JvmStatic
        fun deliverEvents(service: EventUpdaterService, events: List<*>) {
            val server = service.server ?: return
            for (event in events.filterIsInstance<AlarmEvent>()) {
                val pushEvent = service.toPushEvent(event, server)
                service.db.insertPushEvent(pushEvent)
                service.showEvent(pushEvent)
            }
        }

        /** An error that ends the updates: logged, and the service stops. */
        @JvmStatic
        fun deliverError(service: EventUpdaterService, error: Throwable) {
            Timber.e(error, "event updater failed")
            service.stopUpdates()
        }
    }
}
