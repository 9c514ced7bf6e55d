/*
 * Renders home-screen widgets that each show one stored macro and a run button. For a widget id,
 * updateWidget reads that widget's saved record from the repository and skips it when no server is
 * set. Otherwise it builds a RemoteViews with the macro and server names, a tinted circle image
 * and a click broadcast back to this provider that carries the server and macro ids. onUpdate
 * always draws the wide layout, while onAppWidgetOptionsChanged picks wide or narrow from the new
 * size bounds before redrawing. The companion method takes its repository as a parameter, so
 * callers outside the provider can use it.
 */
package com.pelrafen.an3.screens.widget

import timber.log.Timber
import app.storage2.Repository

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import com.pelrafen.an3.R

/**
 * Both callbacks run the superclass version first, then redraw using the db inherited from
 * BaseWidgetProvider.
 */
class WidgetMacro : BaseWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Each id is redrawn with the wide layout, whatever the widget's current size; only an
        // options change can switch a widget to narrow.
        appWidgetIds.forEach { id ->
            updateWidget(
                context = context,
                db = db,
                appWidgetManager = appWidgetManager,
                appWidgetId = id,
                isFullWidth = true
            )
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        // Missing options or keys give 0, so both bounds become 0 and the check below comes out
        // false, which hides the optional view.
        val maxWidth = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) ?: 0
        val maxHeight = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) ?: 0

        // Wide means more than three times as wide as tall: 400 by 120 gives 400 > 360, true; 300
        // by 120 gives 300 > 360, false.
        val isFullWidth = maxWidth > 3 * maxHeight

        updateWidget(
            context = context, db = db, appWidgetManager = appWidgetManager,
            appWidgetId = appWidgetId, isFullWidth = isFullWidth
        )
    }

    companion object {
        fun updateWidget(
            context: Context,
            db: Repository,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            isFullWidth: Boolean
        ) {
            // The record supplies serverId, entityId, entityName, serverName and color for this
            // widget id.
            val data = db.getWidgetData(appWidgetId)
            Timber.d("update widget: $data")
            // A serverId of -1 returns before any views are pushed, so the widget keeps whatever
            // it showed before.
            if (data.serverId == -1L) return

            // The broadcast is addressed to this provider; its action and extras are what a
            // receiver uses to tell which widget, server and macro were tapped.
            val actionIntent = Intent(context, WidgetMacro::class.java).apply {
                action = "actionExecureMacro"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("serverId", data.serverId)
                putExtra("macroId", data.entityId)
            }

            // Using the widget id as request code keeps one PendingIntent per widget, since extras
            // alone do not make intents distinct; FLAG_UPDATE_CURRENT then refreshes that widget's
            // extras. On M and later the intent is also marked immutable.
            val actionPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(
                    context, appWidgetId, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context, appWidgetId, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            val rvDarkTheme = RemoteViews(context.packageName, R.layout.macro_item)
            rvDarkTheme.setTextViewText(R.id.macro_name, data.entityName)
            rvDarkTheme.setTextViewText(R.id.account_name, data.serverName)
            rvDarkTheme.setOnClickPendingIntent(R.id.macro_run_button, actionPendingIntent)

            // This view is shown only in the wide layout and is removed from the layout otherwise.
            rvDarkTheme.setViewVisibility(
                2131362369,
                if (isFullWidth) View.VISIBLE else View.GONE
            )

            val widgetMacroColor = data.color
            // The circle drawable is painted at its intrinsic size, tinted with the stored color,
            // into a fresh ARGB_8888 bitmap that the image view then receives.
            val drawable = context.getDrawable(R.drawable.wdg_circle)!!
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.setTint(widgetMacroColor)
            drawable.draw(canvas)
            rvDarkTheme.setImageViewBitmap(R.id.image, bitmap)

            // Replaces the widget's whole view set with the one built here.
            appWidgetManager.updateAppWidget(appWidgetId, rvDarkTheme)
        }

    }


}
