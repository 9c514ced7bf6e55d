/*
 * An app widget provider that shows a camera snapshot and reschedules its own updates. onUpdate
 * renders each given widget id through the companion render, then arms a non-waking alarm that
 * broadcasts the next update after an interval picked from prefs. render reads the widget's stored
 * data, builds RemoteViews with titles, a tap intent to the launcher and any cached snapshot, and
 * pushes them at once. In parallel it starts a request for one video frame, mapped and
 * time-limited to 20 seconds, whose success and error consumers receive the same views to update
 * the widget again.
 */
package com.pelrafen.an3.screens.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.widget.RemoteViews
import app.util2.observeOnMainSingle
import com.pelrafen.an3.utils.ImageCache.SnapshotCache
import app.server.ClientFactory
import com.pelrafen.an3.App
import com.pelrafen.an3.R
import com.pelrafen.an3.api.axxonnext.SwitchingFunction
import com.pelrafen.an3.screens.launcher.LauncherActivity
import app.storage2.Repository
import io.reactivex.rxjava3.internal.operators.single.SingleMap
import java.util.concurrent.TimeUnit
import org.kodein.di.generic.instance
import widget.CameraFrameMapper.instance as CameraFrameMapper
import widget.SnapshotErrorConsumer
import widget.SnapshotLoadedConsumer
import widget.VideoFrameMapper.instance as VideoFrameMapper

class WidgetCamera : BaseWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            render(
                context,
                db,
                snapshotCache,
                appWidgetManager,
                appWidgetId
            )
        }

        timber.log.Timber.i("schedule next widgets update")
        // The broadcast carries every current id of this provider, not only the ids passed to this
        // call, so the next update renders all of them.
        val intent = Intent(context, WidgetCamera::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val ids = appWidgetManager.getAppWidgetIds(
            ComponentName(context, WidgetCamera::class.java)
        )
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // replaces its extras; FLAG_IMMUTABLE is added from API 23 on.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
        )

        val widgetIntervals = context.resources.getIntArray(R.array.widget_update_interval_values)
        val widgetUpdateInterval = prefs.widgetUpdateInterval

        // The pref is an index into the interval array, not a duration; a negative or too-large
        // index, e.g. -1, falls back to 30_000 ms.
        val timeout =
            if (widgetUpdateInterval >= 0 && widgetUpdateInterval <= widgetIntervals.lastIndex)
                widgetIntervals[widgetUpdateInterval].toLong() else 30_000L

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling first leaves at most one pending alarm for this PendingIntent, since each
        // onUpdate arms the next one.
        alarmManager.cancel(pendingIntent)
        // ELAPSED_REALTIME does not wake the device, so the update runs once it is awake; the
        // interval is added as milliseconds to the elapsed-realtime clock.
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + timeout,
            pendingIntent
        )
    }

    // The frame mappers read DEFAULT_ID under this name.
    object WidgetRenderer {
        const val DEFAULT_ID = 0
    }

    companion object {
        const val DEFAULT_ID = 0

        /**
         * Holds the observer of the most recent render call; each call replaces the reference.
         */
        private var currentSubscription: io.reactivex.rxjava3.disposables.Disposable? = null

        fun render(
            context: Context,
            db: Repository,
            snapshotCache: SnapshotCache,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            val data = db.getWidgetData(appWidgetId)
            timber.log.Timber.i("update widget: $data")
            // A serverId of -1 makes render return before any views are built or pushed.
            if (data.serverId == -1L) return

            val views = RemoteViews(context.packageName, R.layout.ico_widget_plugin)
            views.setTextViewText(R.id.title, data.entityName)
            views.setTextViewText(R.id.server_name, context.getString(R.string.camera) + " · " + data.serverName)

            val intent = Intent(context, LauncherActivity::class.java)
            val srvId = data.serverId
            val entId = data.entityId
            intent.putExtra("widgetGotoCommand", "")
            intent.putExtra("serverId", srvId)
            intent.putExtra("CAMERA_ID", entId)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Using appWidgetId as the request code gives each widget its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not overwrite another widget's server and camera extras.
            views.setOnClickPendingIntent(
                R.id.cont,
                PendingIntent.getActivity(
                    context, appWidgetId, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // Without an App instance this returns before updateAppWidget, so the views built
            // above are never pushed.
            val kodein = App.getInstance()?.diContainer ?: return
            val clientBuilder: ClientFactory by kodein.instance()

            val srv = db.getServer(data.serverId)
            // Half the screen width in dp, e.g. 411 dp gives 205, passed to SwitchingFunction for
            // the frame request.
            val width = context.resources.configuration.screenWidthDp / 2
            val bitmap = snapshotCache.get(snapshotCache.makeKey(srv.id, data.entityId))
            // A null bitmap counts as width 0, so only a cached bitmap wider than 1 pixel replaces
            // the image.
            if ((bitmap?.width ?: 0) > 1) {
                views.setImageViewBitmap(R.id.cam_snapshot, bitmap)
            }
            // Creates the client asynchronously, turns it into a frame stream through
            // SwitchingFunction and takes the first frame, failing on an empty stream;
            // VideoFrameMapper runs on the computation scheduler, then CameraFrameMapper, and the
            // whole chain errors after 20 seconds.
            val request = SingleMap(
                SingleMap(
                    io.reactivex.rxjava3.internal.operators.mixed.SingleFlatMapObservable(clientBuilder.createClientAsync(srv), SwitchingFunction(data, width) as io.reactivex.rxjava3.functions.Function<app.server.ServerClient, io.reactivex.rxjava3.core.Observable<com.pelrafen.an3.model.VideoFrame>>).firstOrError(),
                    VideoFrameMapper
                ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation()),
                CameraFrameMapper
            ).timeout(20, TimeUnit.SECONDS)
            val observer = io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver(
                SnapshotLoadedConsumer(
                    snapshotCache,
                    srv,
                    data,
                    views,
                    appWidgetManager,
                    appWidgetId
                ),
                SnapshotErrorConsumer(views, appWidgetManager, appWidgetId)
            )
            observeOnMainSingle(request).subscribe(observer)
            currentSubscription = observer

            // Pushes the text, tap intent and any cached image now, before the frame request
            // finishes.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
