/*
 * Records usage analytics through a single Firebase Analytics instance. The constructor first sets
 * user properties for app, language, locale and time zone. Each method then logs a fixed event
 * name, with its details packed into a Bundle, or sets one user property. The short alias methods
 * forward to the main event methods so different screens can keep their own names.
 * logConnectServer blocks the calling thread while it reads camera data from the client's
 * configuration.
 */
package app.format

import android.content.Context
import android.os.Bundle
import app.server.CameraControlApi
import app.server.ServerClient
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import java.util.TimeZone

class AnalyticsTracker(context: Context) {

    /**
     * One shared analytics handle, obtained from the given context.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    /**
     * Runs once per tracker, so every event logged afterwards carries these properties; the tz
     * value is the zone's display name, not its ID.
     */
    init {
        analytics.setUserProperty("app", "com.pelrafen.an3.utils")
        analytics.setUserProperty("lang", Locale.getDefault().language)
        analytics.setUserProperty("locale", Locale.getDefault().toLanguageTag())
        analytics.setUserProperty("tz", TimeZone.getDefault().displayName)
    }

    fun logAppOpen() {
        analytics.logEvent("app_open", null)
    }

    fun setServerCountProperty(count: Int) {
        // User properties take only strings, so the count is concatenated onto an empty string;
        // for example, 3 becomes "3".
        analytics.setUserProperty("app_servers", "" + count)
    }

    fun setDeprecatedVersionProperty() {
        analytics.setUserProperty("deprecated_version", "true")
    }

    fun setNetworkProperty(value: Boolean) {
        // true is reported as "wi-fi" and false as "cellular".
        analytics.setUserProperty("network", if (value) "wi-fi" else "cellular")
    }

    fun logAddServer(source: String) {
        val extra = Bundle().apply {
            putString("source", source)
        }
        analytics.logEvent("add_server", extra)
    }

    fun logPtzAction(action: String) {
        val extra = Bundle().apply {
            putString("action", action)
        }
        analytics.logEvent("ptz_action", extra)
    }

    fun logGroupSelected(itemName: String, source: String) {
        val extra = Bundle().apply {
            putString("item_name", itemName)
            putString("source", source)
        }
        analytics.logEvent("group_selected", extra)
    }

    /**
     * Runs three separate camera queries on the client's configuration and waits on each with
     * blockingGet, so it should not be called where blocking matters.
     */
    fun logConnectServer(client: ServerClient) {
        val srv = client.server
        // The Rx count is a Long and is narrowed to Int for the bundle.
        val cams = client.configuration().cameras().count().blockingGet().toInt()
        // True if cameraControl reports any camera as PTZ; an empty camera list gives false.
        val has_ptz = client.configuration().cameras().any { client.cameraControl.isPtzCamera(it) }.blockingGet()
        val nn = client.configuration().cameras().map {
            // Each camera is mapped to an ID by CameraIdExtractor; a result that is not a String
            // throws ClassCastException.
            CameraIdExtractor.INSTANCE.apply(it) as String
        }.toList().blockingGet()
        val list = mutableListOf<String>()
        for (x in nn) {
            list.add(x)
        }

        val extra = Bundle().apply {
            putString("source", srv.origin.name)
            putString("kind", srv.kind.name)
            putString("version", srv.versionForDisplay)
            putString("has_ptz", has_ptz.toString())
            putInt("cameras", cams)
            putStringArray("cameras", list.toTypedArray())
        }
        analytics.logEvent("connect_server", extra)
    }

    fun logDisconnectServer() {
        analytics.logEvent("disconnect_server", null)
    }

    fun logConfigExport() {
        val extra = Bundle().apply {
        }
        analytics.logEvent("config_export", extra)
    }

    fun logConfigImport(source: String) {
        val extra = Bundle().apply {
            putString("source", source)
        }
        analytics.logEvent("config_import", extra)
    }

    fun logCloudLogin() {
        val extra = Bundle().apply {
            putBoolean("succesful", true)
        }
        analytics.logEvent("cloud_login", extra)
    }

    /** Logs a named user action of a screen (spaces become underscores in the event name). */
    fun trackEvent(context: Context, name: String) {
        // Firebase event names cannot contain spaces, so they become underscores; for example,
        // "Open Menu" is logged as "Open_Menu".
        analytics.logEvent(name.replace(' ', '_'), null)
    }

    fun logScreenShow(name: String) {
        val extra = Bundle().apply {
            putString("item_name", name)
        }
        analytics.logEvent("screen_show", extra)
    }

    /**
     * Records the screen's runtime class simple name, so any object can be passed as the screen.
     */
    fun logUiAction(screen: Any, action: String) {
        val extra = Bundle().apply {
            putString("component", screen.javaClass.simpleName)
            putString("action", action)
        }
        analytics.logEvent("ui_action", extra)
    }

    /** logUiAction, as the screens name it. */
    fun logAction(screen: Any, action: String) = logUiAction(screen, action)

    /** logUiAction, as the audit, macros and status screens name it. */
    fun logEvent(screen: Any, action: String) = logUiAction(screen, action)

    /** A connection-settings import, by where it came from. */
    fun logImport(source: String) = logConfigImport(source)

    /** A connection-settings export. */
    fun logExportSettings() = logConfigExport()

    fun logTimelineAction(action: String) {
        val extra = Bundle().apply {
            putString("action", action)
        }
        analytics.logEvent("timeline_action", extra)
    }

    fun logTestEvent() {
        val extra = Bundle().apply {
            putString("item_category", "test_event")
        }
        analytics.logEvent("test_event", extra)
    }

    fun logLoadEvents(count: Int, durationSec: Long) {
        val extra = Bundle().apply {
            putInt("count", count)
            putLong("duration_sec", durationSec)
        }
        analytics.logEvent("load_events", extra)
    }

    /**
     * Alias for logLoadEvents.
     */
    fun trackEventsLoaded(count: Int, durationSec: Long) = logLoadEvents(count, durationSec)

    /**
     * Turns collection on or off for the whole Firebase Analytics instance, not only this tracker.
     */
    fun setAnalyticsEnabled(bo: Boolean) {
        analytics.setAnalyticsCollectionEnabled(bo)
    }
}
