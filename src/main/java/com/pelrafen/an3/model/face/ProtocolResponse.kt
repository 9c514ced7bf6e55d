/*
 * Gson-mapped model of a protocol reply: a status, a total count and a list of events, each
 * carrying attributes of a detected face and the hits it matched. Events sort by their timestamp
 * strings in reverse order and are identified by timestamp plus camera id, so matching events
 * collapse in sets. Hits build display strings from their name fields and their similarity score.
 */
package com.pelrafen.an3.model.face

import kotlin.math.roundToInt
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import com.google.gson.annotations.SerializedName
import java.text.ParseException

class ProtocolResponse {
    @SerializedName("Status")
    var status: String = ""

    @SerializedName("ProtocolsTotal")
    var protocolsTotal = 0

    @SerializedName("Protocols")
    var events: List<Event> = listOf()

    class Event : Comparable<Event> {
        @SerializedName("id")
        var imageId: String = ""

        @SerializedName("camera_name")
        var cameraName: String = ""

        @SerializedName("camera_id")
        var cameraId: String = ""

        @SerializedName("age")
        var age = 0F

        @SerializedName("emotion")
        var emotion = 0

        @SerializedName("liveness")
        var liveness = 0

        @SerializedName("ethnicity")
        var ethnicity = 0

        @SerializedName("headwear")
        var headwear = 0

        @SerializedName("gender")
        var gender = 0

        @SerializedName("facialHair")
        var facialHair = 0

        @SerializedName("glasses")
        var glasses = 0

        @SerializedName("hairType")
        var hairType = 0

        @SerializedName("hairColor")
        var hairColor = 0

        @SerializedName("evasion")
        var evasion = 0

        @SerializedName("timestamp")
        var timestamp: String = ""

        @SerializedName("Hits")
        var hits = listOf<Hit>()

        // Keeps hits whose similarity, scaled to a percentage, strictly exceeds the threshold,
        // then returns the one with the highest sim, or null when none is left; with sim 0.75, a
        // threshold of 70 keeps it but 75 drops it.
        fun getGreatestHit(threshold: Int = 0): Hit? {
            return hits
                .filter { it.sim * 100 > threshold }
                .maxByOrNull { it.sim }
        }

        // Builds a new AxxonNextDateTime from timestamp on every access; the annotation declares
        // ParseException for Java callers.
        @get:Throws(ParseException::class)
        val time: AxxonNextDateTime
            get() = AxxonNextDateTime(timestamp)

        override fun compareTo(other: Event): Int {
            // The operands are swapped, so a sort puts the lexically greatest timestamp first.
            return other.timestamp.compareTo(timestamp)
        }

        // Two events are equal when their timestamp and cameraId match.
        override fun equals(other: Any?): Boolean {
            return other is Event && other.timestamp == timestamp && other.cameraId == cameraId
        }

        override fun hashCode(): Int {
            // Uses the same two fields as equals, so equal events share a hash.
            return timestamp.hashCode() + cameraId.hashCode()
        }

        override fun toString(): String {
            val matchedHits =
                if (hits.isNotEmpty()) "Matched ${hits.size} hits" else ""
            return "Event{${timestamp} $cameraName. $matchedHits}"
        }
    }

    class Hit {
        @SerializedName("sim")
        var sim = 0f

        @SerializedName("id")
        var imageId: String = ""

        @SerializedName("timestamp")
        var timestamp: String = ""

        @SerializedName("surname")
        var surname: String = ""

        @SerializedName("name")
        var name: String = ""

        @SerializedName("patronymic")
        var patronymic: String = ""

        @SerializedName("comment")
        var comment: String = ""

        @SerializedName("department")
        var department: String = ""

        val FI: String
            get() = "$surname $name"
        val FIO: String
            get() = "$surname $name $patronymic"

        val percent: String
            get() = "${(sim * 100).roundToInt()}%"
    }
}
