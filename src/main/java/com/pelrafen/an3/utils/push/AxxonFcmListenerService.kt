/*
 * Receives Firebase push messages, turns each into a PushEvent, records it, and shows ordinary
 * pushes as grouped notifications that can carry a camera snapshot. onMessageReceived only feeds
 * messageSubject, and the pipeline built in onCreate does the work: it parses and stores messages
 * one at a time, then in each time window keeps just the latest test event and the latest ordinary
 * one. Test events are posted on the event bus, and ordinary ones go to showPushEvent, which tries
 * to load a snapshot within ten seconds before calling showNotification. The service registers on
 * the bus in onCreate so that subscribe can cancel consumed notifications, and it unregisters in
 * onDestroy.
 */
package com.pelrafen.an3.utils.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.pelrafen.an3.R
import app.server.ClientFactory
import com.pelrafen.an3.model.Server
import com.pelrafen.an3.model.push.PushEvent
import com.pelrafen.an3.screens.launcher.LauncherActivity
import com.pelrafen.an3.utils.ImageCache.SnapshotCache
import com.pelrafen.an3.utils.Prefs
import app.storage2.Repository
import app.events2.Event
import app.events2.EventSubscriber
import app.events2.EventBus
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import event.PushNotificationConsumed
import event.TestPushReceived
import extensions.toBundle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.net.ConnectException
import java.util.concurrent.TimeUnit

class AxxonFcmListenerService : FirebaseMessagingService(), EventSubscriber, KodeinAware {

    /**
     * Stays null below Android O, and is used only to register the channel.
     */
    private var notificationChannel: NotificationChannel? = null

    override val kodein by closestKodein()

    private val rxBus: EventBus by instance()

    private val prefs: Prefs by instance()

    private val db: Repository by instance()

    private val mNotificationManager: NotificationManager by instance()

    private val snapshotCache: SnapshotCache by instance()

    private val clientBuilder: ClientFactory by instance()

    private val disposables = CompositeDisposable()
    private val messageSubject: PublishSubject<RemoteMessage> = PublishSubject.create()

    /**
     * Backs the EventSubscriber getter and setter, and starts empty so getDisposable has a value
     * before setDisposable is called.
     */
    var rxBusDisposable: Disposable = EmptyDisposable.INSTANCE

    override fun getDisposable(): Disposable = rxBusDisposable

    override fun setDisposable(disposable: Disposable) {
        rxBusDisposable = disposable
    }
    /**
     * The same id creates the channel in onCreate and tags both the summary and the child
     * notification in showNotification, so these uses must stay equal.
     */
    private val CHANNEL_STR_ID = "com.example.camviewer.NOTIFICATION_CHANNEL"
    private val groupId = "com.example.camviewer.NOTIFICATION_GROUP"
    /**
     * A fixed id, so each push replaces the single group summary instead of adding another one.
     */
    private val summaryId = 1

    override fun onCreate() {
        Timber.d("onCreate")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.push_notifications)
            val description = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH

            notificationChannel = NotificationChannel(CHANNEL_STR_ID, name, importance)
            notificationChannel!!.description = description
            mNotificationManager.createNotificationChannel(notificationChannel!!)
        }
        rxBus.register(this)
        // Read once per service instance, so a changed period takes effect only after the service
        // is created again.
        val notificationsPeriod = prefs.getNotificationsPeriod()
        // concatMap handles messages strictly one after another, so database writes follow arrival
        // order and never overlap.
        messageSubject
            .doOnNext { Timber.d("push message received") }
            .concatMap { message ->
                Observable.fromCallable { PushEvent.fromData(message.data) }
                    .doOnNext { event ->
                        if (!event.isTest) {
                            db.insertPushEvent(event)
                        } else {
                            // Test pushes are not stored as events; they only record the
                            // subscribed flag on that server's setting.
                            val setting = db.getServerSetting(event.serverLongId)
                            setting.pushSubscribtionState = event.subscribed
                            db.saveServerSetting(setting)
                        }
                    }
                    .doOnError { Timber.e(it) }
                    .onErrorResumeNext { Observable.empty<PushEvent>() }
            }
            .window(notificationsPeriod.toLong(), TimeUnit.SECONDS)
            // only the latest push of each kind (test or ordinary) in each period is passed on
            .flatMap { window -> window.groupBy { it.isTest }.flatMap { it.takeLast(1) } }
            .subscribe({ event ->
                if (event.isTest) {
                    rxBus.post(TestPushReceived(event))
                } else {
                    showPushEvent(event)
                }
            }, { Timber.e(it) }, Functions.EMPTY_ACTION)
    }

    /**
     * Builds the notification and its tap intent at once, then posts it from the snapshot
     * callbacks once the image has loaded, failed or timed out.
     */
    private fun showPushEvent(event: PushEvent) {
        val intent = Intent(this, LauncherActivity::class.java)
        // The event's fields travel as extras together with the pushGotoCommand flag.
        intent.putExtra("pushGotoCommand", true)
        intent.putExtras(event.toBundle())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // FLAG_IMMUTABLE exists only from M, so older versions get only FLAG_UPDATE_CURRENT.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Each push gets its own request code. If two pushes shared a code, FLAG_UPDATE_CURRENT
        // would overwrite the extras of the earlier notification's intent.
        val pendingIntent = PendingIntent.getActivity(this, event._id.hashCode(), intent, flags)

        // The subscribe callbacks below go on changing this builder before showNotification builds
        // it.
        val builder = NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setColor(resources.getColor(R.color.colorPinkishRed))
            .setContentTitle(event.title)
            .setContentText(event.body)
            .setGroup(groupId)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(event.body))
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        // a larger snapshot is requested over Wi-Fi
        val networkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // 1000 is requested on a connected Wi-Fi network, and 100 on any other network or with
        // none.
        val snapshotSize = if (networkInfo != null && networkInfo.isConnected &&
            networkInfo.type == ConnectivityManager.TYPE_WIFI
        ) 1000 else 100

        val cameraId = event.cameraId1
        // A snapshot is tried only when the preference is on and the event names a camera.
        val snapshot = if (prefs.getShowImageInNotification() && cameraId.isNotEmpty()) {
            Timber.i("load push snapshot for: $event")
            val serverId = event.serverLongId.toInt()
            Timber.i("connect to server: $serverId..")
            // A failed lookup becomes null, which then follows the ConnectException path, and the
            // notification is shown without an image.
            val server: Server? = try {
                db.getServer(serverId)
            } catch (e: Exception) {
                null
            }
            val connection = if (server != null) {
                clientBuilder
                    .connect(server)
            } else {
                Observable.error(ConnectException())
            }
            connection
                .flatMap { client -> client.loadSnapshot(cameraId, snapshotSize, event) }
                .observeOn(Schedulers.io())
                .map { BitmapFactory.decodeByteArray(it, 0, it.size) }
                .doOnNext { bitmap ->
                    Timber.d("loaded push snapshot: ${bitmap.width}x${bitmap.height}")
                    // Cached under the event id as a string, the same key the companion's
                    // onEventSnapshotLoaded uses.
                    snapshotCache.put(event.id.toString(), bitmap)
                }
                .doOnError { Timber.i("push snapshot not loaded for ${event.id}: $cameraId") }
        } else {
            // This marker tells the error handler that skipping was intended, so it is not logged
            // as a failure.
            Observable
                .error<Bitmap>(SkippedSnapshotException())
        }
        // On an error, or when no bitmap arrives within 10 seconds, the error handler still shows
        // the notification, just without an image.
        snapshot
            .timeout(10, TimeUnit.SECONDS)
            .subscribe({ bitmap ->
                Timber.d("loaded push snapshot  ${bitmap.width}x${bitmap.height}")
                // A bitmap 640 pixels wide gets the expanded custom layout. One 100 pixels wide,
                // for example, becomes only the large icon.
                if (bitmap.width > 200) {
                    builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    val views = RemoteViews(packageName, 2131558610)
                    views.setTextViewText(2131362927, event.title)
                    views.setTextViewText(2131362917, event.body)
                    views.setImageViewBitmap(2131362298, bitmap)
                    builder.setCustomBigContentView(views)
                    // The title prefix is added only in the expanded-image case.
                    builder.setContentTitle("\ud83d\udcf7 " + event.title)
                } else {
                    builder.setLargeIcon(bitmap)
                }
                showNotification(event.id, builder)
            }, { e ->
                if (e !is SkippedSnapshotException) {
                    Timber.e("error loading push snapshot")
                }
                showNotification(event.id, builder)
            }, Functions.EMPTY_ACTION)
    }

    /**
     * On O and later, the channel is set on the child and the group summary is posted first. Below
     * O, only the child is posted.
     */
    private fun showNotification(id: Long, notification: NotificationCompat.Builder) {
        Timber.d("show push notification: $id")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val summaryNotification = Notification.Builder(this, CHANNEL_STR_ID)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setColor(resources.getColor(R.color.colorPinkishRed))
                .setAutoCancel(true)
                .setGroup(groupId)
                .setGroupSummary(true)

            notification.setChannelId(CHANNEL_STR_ID)
            mNotificationManager.notify(summaryId, summaryNotification.build())
        }
        // The notification id is event.id narrowed to Int, and subscribe cancels with the same
        // pushId.toInt() conversion, so the two ids match.
        mNotificationManager.notify(id.toInt(), notification.build())
    }

    /**
     * Only PushNotificationConsumed is handled, and every other bus event is ignored.
     */
    override fun subscribe(rxEvent: Event) {
        when (rxEvent) {
            is PushNotificationConsumed -> {
                Timber.i("notification cancelled: ${rxEvent.pushId}")
                mNotificationManager.cancel(rxEvent.pushId.toInt())
            }
        }
    }

    private inner class SkippedSnapshotException : Exception()

    override fun onDeletedMessages() {
        Timber.d("onDeletedMessages")
    }

    @SuppressLint("CheckResult")
    override fun onMessageReceived(message: RemoteMessage) = messageSubject.onNext(message)

    override fun onNewToken(newDeviceToken: String) {
        Timber.i("FCM token updated")
        // The new token is only saved to prefs here.
        prefs.setPushToken(newDeviceToken)
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        super.onDestroy()
        // Completing the subject ends the pipeline, so the open window emits what it holds.
        messageSubject.onComplete()
        rxBus.unregister(this)
        disposables.dispose()
    }

    companion object {
        /** Read by app.playback.CallbackConsumer's copies of this class's lambdas (R8's class-initialisation read). */
        @JvmField
        val flags = 0

        /** A push's snapshot loaded, for app.playback.CallbackConsumer: cached under the push id, as showPushEvent does. */
        @JvmStatic
        fun onEventSnapshotLoaded(service: AxxonFcmListenerService, event: PushEvent, bitmap: Bitmap) {
            Timber.d("loaded push snapshot: ${bitmap.width}x${bitmap.height}")
            service.snapshotCache.put(event.id.toString(), bitmap)
        }
    }
}
