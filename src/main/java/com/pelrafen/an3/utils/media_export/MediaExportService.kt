/*
 * Runs media exports as a started service and reports them through one combined foreground
 * notification plus a result notification per export. Each start intent creates a MediaExporter
 * under a new int id, kept in jobsById. Its ExportCallback writes status lines into messagesById
 * under the same id, and each change rebuilds the foreground notification from all the lines. When
 * an export ends, its line is dropped and a success or error notification is posted under its id.
 * Cancel intents from notification actions or dismissals stop one export or all of them, and the
 * service stops itself once no job is left.
 */
package com.pelrafen.an3.utils.media_export

import timber.log.Timber
import androidx.core.graphics.drawable.toBitmap

import com.pelrafen.an3.R
import app.server.ClientHolder
import app.format.BitmapCache

import com.bumptech.glide.Glide

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File

class MediaExportService : Service(), KodeinAware {

    /**
     * The client holder and bitmap cache are resolved lazily from the nearest Kodein container.
     */
    override val kodein: Kodein by closestKodein()
    private val clientHolder: ClientHolder by instance()
    private val imageDownloader: BitmapCache by instance()

    private lateinit var notificationManager: NotificationManager

    /**
     * Status line per export id; these lines are joined to form the foreground notification text.
     */
    private val messagesById = HashMap<Int, String>()
    /**
     * Running exporter per export id; the same id is used as that export's notification id and
     * cancel request code.
     */
    private val jobsById = HashMap<Int, MediaExport>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an intent or a connected client nothing starts, and START_NOT_STICKY keeps the
        // system from restarting the service for this command.
        if (null != intent && null != clientHolder.client) {
            Timber.d("onStartCommand, action=%s", intent.action)

            if (ACTION_VIDEO_EXPORT_CANCEL == intent.action) {
                // An id of -1 comes from the foreground notification's cancel action and stops
                // every export; any other id comes from one export's dismissed notification.
                when (val exportId = intent.getIntExtra("id", 0)) {
                    -1 /* all exports */ -> {
                        for (id in jobsById.keys) {
                            jobsById[id]!!.cancel()
                        }
                        jobsById.clear()
                        messagesById.clear()
                        stopSelf()
                    }

                    else -> {
                        Timber.d("cancel export: $exportId")
                        // The job is removed from the map before the notification is updated, so
                        // an emptied map stops the service just below.
                        val export = jobsById.remove(exportId)
                        removeExport(exportId)
                        export?.cancel()
                        if (jobsById.isEmpty()) {
                            stopSelf()
                        }
                    }
                }
            } else {
                // A start intent must carry extras; the values below fall back to empty strings,
                // 0, VIDEO and mp4 when a key is absent.
                if (intent.extras == null) return START_NOT_STICKY
                val cameraId = intent.getStringExtra("cameraId") ?: ""
                val startTime = intent.getLongExtra("begin", 0)
                val endTime = intent.getLongExtra("end", 0)
                // valueOf throws IllegalArgumentException for a name that matches no constant, so
                // the type and format extras must be exact enum names.
                val mediaKind = MediaExport.MediaKind.valueOf(
                    intent.getStringExtra("type")
                        ?: MediaExport.MediaKind.VIDEO.name
                )
                val exportFormat = MediaExport.ExportFormat.valueOf(
                    intent.getStringExtra("format")
                        ?: MediaExport.ExportFormat.mp4.name
                )
                val storageId = intent.getStringExtra("storage_id") ?: ""
                // The id combines the camera id's hash with the hash of now plus both times;
                // Long.hashCode xors the high and low 32 bits, and the Int sum wraps on overflow.
                val id = (cameraId.hashCode()
                        + (System.currentTimeMillis() + (startTime + endTime)).hashCode())
                val exportListener = ExportCallback(id)

                val export = MediaExporter(
                    this@MediaExportService,
                    clientHolder.client!!,
                    imageDownloader,
                    exportListener,
                    cameraId
                )

                // The job is stored before startExport, so callbacks fired during the start
                // already find their id in use.
                jobsById[id] = export
                export.startExport(
                    mediaKind, exportFormat, startTime, endTime, storageId
                )
            }
            // Returns the Service default start mode for accepted commands.
            return super.onStartCommand(intent, flags, startId)
        }
        return START_NOT_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created on O and later before any notification is posted; it is silent,
        // without vibration, shows a badge and is public on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.export)
            val description = getString(R.string.export)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_VIDEO_EXPORT, name, importance)
            channel.description = description
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    @Suppress("DEPRECATION")
    private fun updateForegroundNotification() {
        // Joins every status line with newlines, then drops the trailing newline.
        val text = StringBuilder()
        for (s in messagesById.values) {
            text.append(s).append("\n")
        }
        text.deleteCharAt(text.length - 1)

        // Built with id 0, so it gets no delete intent; instead its cancel action sends id -1,
        // which cancels all exports.
        val notification = buildNotification(0)
            .setStyle(Notification.BigTextStyle().bigText(text))
            .addAction(
                0, getString(android.R.string.cancel),
                createCancelIntent(-1)
            )
            .build()
        // Every export shares this one foreground notification id, -1, which removeExport also
        // cancels.
        startForeground(-1, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Each job's own notification is cancelled under its id before the job itself is
        // cancelled.
        for ((key, value) in jobsById.entries) {
            notificationManager.cancel(key)
            value.cancel()
        }
        // Deleting the channel on O and later also removes any notifications still posted in it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_VIDEO_EXPORT)
        }
    }

    /**
     * Reports one export's state under notificationId, which is that export's id in both maps.
     */
    inner class ExportCallback(private val notificationId: Int) : MediaExport.ExportListener {

        /**
         * Adds a preparing line, which also puts the service in the foreground.
         */
        override fun onStart() {
            val message = getString(R.string.export_prepare)
            setMessage(this@MediaExportService, notificationId, message)
        }

        @SuppressLint("CheckResult")
        override fun onSuccess(uri: Uri) {
            Timber.i("success")
            removeExportNotification(this@MediaExportService, notificationId)
            val builder: Notification.Builder =
                buildNotificationFor(this@MediaExportService, notificationId)
                    .setContentTitle(getString(R.string.export_success))
            try {
                // Waits for a 100 by 100 thumbnail of the result; any failure is only logged, and
                // the notification is posted without a large icon.
                val bitmap = Glide.with(this@MediaExportService).load(uri)
                    .submit(100, 100)
                    .get()
                builder.setLargeIcon(bitmap.toBitmap())
            } catch (e: Exception) {
                Timber.e(e)
            }
            // Share and open actions both point at the exported file; from M on they are built
            // with Notification.Action.Builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val actionShare = Notification.Action.Builder(
                    null,
                    getString(R.string.share_content),
                    createActivityIntent(this@MediaExportService, uri, Intent.ACTION_SEND)
                ).build()
                val actionOpen = Notification.Action.Builder(
                    null,
                    getString(R.string.open),
                    createActivityIntent(this@MediaExportService, uri, Intent.ACTION_VIEW)
                ).build()
                builder
                    .addAction(actionShare)
                    .addAction(actionOpen)
            } else {
                @Suppress("DEPRECATION")
                builder
                    .addAction(
                        0,
                        getString(R.string.share_content),
                        createActivityIntent(this@MediaExportService, uri, Intent.ACTION_SEND)
                    )
                    .addAction(
                        0,
                        getString(R.string.open),
                        createActivityIntent(this@MediaExportService, uri, Intent.ACTION_VIEW)
                    )
            }

            // Posted under the export's own id, with a delete intent that sends this id back as a
            // cancel.
            getNotificationManager(this@MediaExportService).notify(notificationId, builder.build())
        }

        override fun onError(reason: MediaExport.ExportError, serverMessage: String) {
            Timber.i("export $notificationId failed: $serverMessage")
            removeExportNotification(this@MediaExportService, notificationId)
            // The export's line is removed first; the two start-stage errors then show only a
            // short toast and post nothing.
            val toastText = when (reason) {
                MediaExport.ExportError.ERROR_CANT_START -> {
                    Toast.makeText(
                        this@MediaExportService,
                        R.string.export_error_start,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                MediaExport.ExportError.ERROR_NO_PERMISSION -> {
                    Toast.makeText(
                        this@MediaExportService,
                        R.string.export_error_permission,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // The other three errors become the title of a notification posted under the
                // export's id; reasons not listed post nothing.
                MediaExport.ExportError.ERROR_MIDDLE_WAY -> getString(R.string.export_error_middle_way)
                MediaExport.ExportError.ERROR_NO_RESULT -> getString(R.string.export_error_no_result)
                MediaExport.ExportError.ERROR_DOWNLOAD -> getString(R.string.export_error_download)
                else -> return
            }
            getNotificationManager(this@MediaExportService).notify(
                notificationId, buildNotificationFor(
                    this@MediaExportService, notificationId
                ).setContentTitle(toastText).build()
            )
        }

        override fun onProgress(progress: Int) {
            // Values 0 through 99 show the export label with a percentage, e.g. 42 gives the label
            // plus " 42%"; anything else, such as 100, shows the downloading text.
            val message = if (progress in 0..99) {
                getString(R.string.export) + " " + progress + "%"
            } else getString(R.string.export_downloading)

            // Clears any separate notification under this export's id, so progress shows only in
            // the combined foreground notification.
            getNotificationManager(this@MediaExportService).cancel(notificationId)
            setMessage(this@MediaExportService, notificationId, message)
        }
    }

    @SuppressLint("InlinedApi")
    @Suppress("DEPRECATION")
    private fun buildNotification(notificationId: Int): Notification.Builder {
        val builder = Notification.Builder(this)
            .setSmallIcon(R.drawable.ic_iconized_an)
            .setColor(resources.getColor(R.color.notification_background))
            .setContentTitle(getString(R.string.app_name))
            .setSubText(getString(R.string.export))
            .setAutoCancel(true)
        // A non-zero id adds a delete intent that cancels that export when the user dismisses its
        // notification.
        if (notificationId != 0) {
            builder.setDeleteIntent(createCancelIntent(notificationId))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_VIDEO_EXPORT)
        }
        return builder
    }

    @SuppressLint("InlinedApi")
    private fun createCancelIntent(notificationId: Int): PendingIntent {
        val cancelIntent = Intent(this, MediaExportService::class.java).apply {
            action = ACTION_VIDEO_EXPORT_CANCEL
            putExtra("id", notificationId)
        }
        // The cancel PendingIntent is keyed by the id as request code, so each export, and -1 for
        // all, gets its own one; from M on it is immutable.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getService(this, notificationId, cancelIntent, flags)
    }

    /**
     * Drops the export's line; when no line is left, the foreground notification is cancelled and
     * foreground state removed, otherwise the text is rebuilt.
     */
    private fun removeExport(exportId: Int) {
        messagesById.remove(exportId)
        if (messagesById.isEmpty()) {
            notificationManager.cancel(notificationId)
            @Suppress("DEPRECATION")
            stopForeground(true)
        } else updateForegroundNotification()
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_VIDEO_EXPORT =
            "com.bezeq.bcamplus.NOTIFICATION_CHANNEL_VIDEO_EXPORT"
        private const val ACTION_VIDEO_EXPORT_CANCEL = "VIDEO_EXPORT_CANCEL"
        /**
         * The shared foreground notification id, matching the -1 that updateForegroundNotification
         * passes to startForeground.
         */
        private const val notificationId = -1

        @SuppressLint("NewApi", "InlinedApi")
        private fun createActivityIntent(
            context: MediaExportService,
            uri: Uri,
            action: String
        ): PendingIntent {
            // Through Android P the result must be a file Uri with a path, which is turned into a
            // content Uri through the media FileProvider authority; later versions use the Uri as
            // given.
            val contentUri: Uri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                require("file" == uri.scheme) { "Uri lacks 'file' scheme: $uri" }
                val path = requireNotNull(uri.path) { "Uri path is null: $uri" }
                FileProvider.getUriForFile(
                    context,
                    "com.bezeq.bcamplus.media_provider", File(path)
                )
            } else uri
            // Read permission on the Uri is granted to whichever activity handles the intent.
            var intent = Intent(action).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Share puts the Uri in EXTRA_STREAM and wraps the intent in a chooser; view sets it
            // as data together with its resolved MIME type.
            if (Intent.ACTION_SEND == action) {
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                intent.type = context.contentResolver.getType(contentUri)
                intent = Intent.createChooser(intent, context.getString(R.string.share_content))
            } else if (Intent.ACTION_VIEW == action) {
                intent.type = context.contentResolver.getType(contentUri)
                intent.setDataAndType(contentUri, context.contentResolver.getType(contentUri))
            }
            val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else PendingIntent.FLAG_CANCEL_CURRENT
            // The Uri's hash is the request code, and FLAG_CANCEL_CURRENT replaces any earlier
            // PendingIntent that matches.
            return PendingIntent.getActivity(context, contentUri.hashCode(), intent, flags)
        }

        private fun getNotificationManager(context: MediaExportService) =
            context.notificationManager

        private fun buildNotificationFor(context: MediaExportService, notificationId: Int) =
            context.buildNotification(notificationId)

        /**
         * Storing the line and rebuilding the notification keeps the foreground text in step with
         * messagesById.
         */
        private fun setMessage(context: MediaExportService, notificationId: Int, s: String) {
            context.messagesById[notificationId] = s
            context.updateForegroundNotification()
        }

        private fun removeExportNotification(context: MediaExportService, notificationId: Int) =
            context.removeExport(notificationId)
    }
}
