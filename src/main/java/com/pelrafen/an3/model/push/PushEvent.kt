/*
 * Holds an alarm notification built from a push message's string map, whose keys are listed in the
 * companion object. The constructor copies each field with null turned into an empty string,
 * strips host prefixes from the camera id, and fills eventType and cameraName from the
 * subtitle-template or object-name keys when they are empty. The time is parsed on demand by
 * getTime, which validate, toAlarmEvent and toString all rely on. Unparseable data becomes a zero
 * time or a server id of -1, which validate rejects.
 */
package com.pelrafen.an3.model.push

import app.media.HostUtils
import com.pelrafen.an3.model.AlarmEvent
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class PushEvent {
    var _id: Long = -1
        private set

    var cameraName: String? = ""

    var eventSource: String? = ""

    var time: String? = ""

    var eventType: String? = ""

    var serverName: String? = ""

    var cameraId: String? = ""

    val cameraId1: String
        get() = HostUtils.removeHostsPrefix(cameraId)

    var serverStrId: String? = ""

    var duration: String? = ""

    var title: String? = ""

    var subtitle: String? = ""

    var body: String? = ""

    var category: String? = ""

    var domainId: String? = ""

    var subscribed: Boolean = false

    constructor()

    constructor(massageId: String?, data: Map<String, String?>) {
        // A present alertId wins even when its value is null, which gives the hash of an empty
        // string; only a missing key falls back to the message id.
        val tmpEventId = if (data.containsKey(Names.alertId)) data[Names.alertId] else massageId
        _id = ((tmpEventId ?: "").hashCode()).toLong()
        cameraName = data[Names.cameraName] ?: ""
        // eventSource keeps the raw camera id with its prefix, while cameraId below gets the
        // prefix stripped.
        val tmpSourceId = if (data.containsKey(Names.cameraId)) data[Names.cameraId] else ""
        eventSource = tmpSourceId ?: ""
        time = data[Names.time] ?: ""
        eventType = data[Names.eventType] ?: ""
        serverName = data[Names.serverName] ?: ""
        cameraId = HostUtils.removeHostsPrefix(data[Names.cameraId])
        domainId = data[Names.domainId] ?: ""
        serverStrId = data[Names.serverId] ?: ""
        category = data[Names.category] ?: ""
        title = data[Names.title] ?: ""
        subtitle = data[Names.subtitle] ?: ""
        body = data[Names.body] ?: ""
        // Boolean.valueOf yields true only for "true" in any letter case; null or any other text
        // gives false.
        subscribed = java.lang.Boolean.valueOf(data[Names.subscribed])
        // These fallbacks run after the main fields, so a non-empty eventType or cameraName is
        // never replaced.
        if (eventType.isNullOrEmpty()) {
            eventType = data[Names.subtitleTemplate] ?: ""
        }
        if (cameraName.isNullOrEmpty()) {
            cameraName = data[Names.objectName] ?: ""
        }
    }

    val id: Long
        get() {
            return _id
        }

    private fun getEventTypeOrDefault(defaultValue: String): String {
        return if (eventType.isNullOrEmpty()) defaultValue else eventType!!
    }

    val serverLongId: Long
        get() = try {
            serverStrId!!.toLong()
        } catch (ex: Exception) {
            -1
        }

    val isTest: Boolean
        get() = "test" == category
    val readableTime: String
        get() = SimpleDateFormat.getDateTimeInstance().format(getTime())

    fun getDuration(): Long = HostUtils.parseRoundedInt(duration).toLong()

    /**
     * The event time as the push carried it, unparsed.
     */
    fun getTimeString(): String? = time

    /** [getTime] as Java calls it (the getter of [time] has the same JVM name). */
    val timeMillis: Long
        get() = getTime()

    /**
     * Tries the AxxonNext format first, then a pattern with milliseconds and a zone offset. The
     * regex trims a longer fraction such as .123456 to .123 so that it is read as milliseconds.
     * Any failure, including a null time, returns 0.
     */
    fun getTime(): Long {
        return try {
            AxxonNextDateTime(time ?: "").dateUtc
        } catch (ex: Exception) {
            // fall back to the alternative timestamp format
            try {
                val dateFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = dateFormat.parse(time?.replace(Regex("(\\.\\d{3})\\d+"), "$1"))
                date.time
            } catch (ex: Exception) {
                0
            }
        }
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        val event = o as PushEvent
        // Identity rests only on the hashed alert or message id, so two pushes with the same
        // alertId are equal whatever their other fields hold.
        return id == event.id
    }

    /**
     * The hash depends only on the hashed id, matching equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Requires a camera id, a server id that parsed (so not -1) and a time after the epoch, which
     * rejects getTime's 0 fallback.
     */
    fun validate(): Boolean {
        return !cameraId.isNullOrBlank() &&
                serverLongId >= 0 &&
                getTime() > 0
    }

    /**
     * Copies cameraName into both title and entityName and serverName into description; an empty
     * eventType becomes "happened".
     */
    fun toAlarmEvent(): AlarmEvent {
        val event = AlarmEvent()
        event._id = _id
        event.dateUtc = getTime()
        event.entityId = cameraId
        event.serverId = serverLongId
        event.type = getEventTypeOrDefault("happened")
        event.sourceId = HostUtils.removeHostsPrefix(eventSource)
        event.title = cameraName
        event.description = serverName
        event.entityName = event.title
        return event
    }

    override fun toString(): String {
        // The time goes through readableTime, so an unparseable time prints as the formatted
        // epoch.
        return "PushEvent{" +
                "id=" + id +
                "|cameraName=" + cameraName +
                "|eventSource=" + eventSource +
                "|time=" + readableTime +
                "|eventType=" + getEventTypeOrDefault("") +
                "|serverName=" + serverName +
                "|cameraId=" + cameraId +
                "|serverId=" + serverStrId +
                "|title=" + title +
                "|subtitle=" + subtitle +
                "|body=" + body +
                '}'
    }

    /**
     * Keys looked up in the push data map. They are vars, so changing one changes what every later
     * constructor call reads.
     */
    companion object Names {
        var alertId: String = "alertId"
        var cameraName: String = "cameraName"
        var objectName: String = "objectName"
        var time: String = "timestamp"
        var eventType: String = "eventType"
        var serverName: String = "serverName"
        var cameraId: String = "cameraId"
        var domainId: String = "domainId"
        var serverId: String = "serverId"

        var timestampUserLocal: String = "timestampUserLocal"
        var category: String = "category"
        var subscribed: String = "subscribed"
        var categoryTemplate: String = "categoryTemplate"
        var titleTemplate: String = "titleTemplate"
        var subtitleTemplate: String = "subtitleTemplate"
        var bodyTemplate: String = "bodyTemplate"
        var title: String = "title"
        var subtitle: String = "subtitle"
        var body: String = "body"
        var timeFormat: String = "yyyyMMdd'T'HHmmss.SSSSSS"

        /** The event a push message's data carries (its alertId, when present, gives the id). */
        @JvmStatic
        fun fromData(data: Map<String, String?>): PushEvent = PushEvent(null, data)
    }
}
