package com.pelrafen.an3.model.face

import kotlin.math.roundToInt
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import com.google.gson.annotations.SerializedName as b_2
import java.text.ParseException

class ProtocolResponse {
    @b_2("Status")
    var status: String = ""

    @b_2("ProtocolsTotal")
    var protocolsTotal = 0

    @b_2("Protocols")
    var events: List<Event> = listOf()

    class Event : Comparable<Event> {
        @b_2("id")
        var imageId: String = ""

        @b_2("camera_name")
        var cameraName: String = ""

        @b_2("camera_id")
        var cameraId: String = ""

        @b_2("age")
        var age = 0F

        @b_2("emotion")
        var emotion = 0

        @b_2("liveness")
        var liveness = 0

        @b_2("ethnicity")
        var ethnicity = 0

        @b_2("headwear")
        var headwear = 0

        @b_2("gender")
        var gender = 0

        @b_2("facialHair")
        var facialHair = 0

        @b_2("glasses")
        var glasses = 0

        @b_2("hairType")
        var hairType = 0

        @b_2("hairColor")
        var hairColor = 0

        @b_2("evasion")
        var evasion = 0

        @b_2("timestamp")
        var timestamp: String = ""

        @b_2("Hits")
        var hits = listOf<Hit>()

        // Threshold is in percent while sim is a fraction: with threshold 80, a hit with sim 0.85
        // passes (85 > 80) and one with 0.80 does not. Returns null when no hit passes.
        fun getGreatestHit(threshold: Int = 0): Hit? {
            return hits
                .filter { it.sim * 100 > threshold }
                .maxByOrNull { it.sim }
        }

        @get:Throws(ParseException::class)
        val time: AxxonNextDateTime
            get() = AxxonNextDateTime(timestamp)

        // Orders newest first by comparing the timestamp strings, so the order is chronological
        // only while every timestamp has the same fixed-width format.
        override fun compareTo(other: Event): Int {
            return other.timestamp.compareTo(timestamp)
        }

        // Two events are equal when their timestamp and cameraId match.
        override fun equals(other: Any?): Boolean {
            return other is Event && other.timestamp == timestamp && other.cameraId == cameraId
        }

        override fun hashCode(): Int {
            return timestamp.hashCode() + cameraId.hashCode()
        }

        override fun toString(): String {
            val matchedHits =
                if (hits.isNotEmpty()) "Matched ${hits.size} hits" else ""
            return "Event{${timestamp} $cameraName. $matchedHits}"
        }
    }

    class Hit {
        @b_2("sim")
        var sim = 0f

        @b_2("id")
        var imageId: String = ""

        @b_2("timestamp")
        var timestamp: String = ""

        @b_2("surname")
        var surname: String = ""

        @b_2("name")
        var name: String = ""

        @b_2("patronymic")
        var patronymic: String = ""

        @b_2("comment")
        var comment: String = ""

        @b_2("department")
        var department: String = ""

        val FI: String
            get() = "$surname $name"
        val FIO: String
            get() = "$surname $name $patronymic"

        /**
         * sim is a fraction, so 0.9 is scaled to 90 before formatting.
         */
        val percent: String
            get() = "${(sim * 100).roundToInt()}%"
    }
}
