/*
 * Describes a request body as Gson-mapped fields, each bound to its JSON key by @SerializedName;
 * every field starts at an empty string, zero or an empty list until the caller sets it.
 */
package com.pelrafen.an3.model.face

import com.google.gson.annotations.SerializedName

class AnalitycRequest {
    @SerializedName("server_id")
    var serverId = ""
    @SerializedName("onlineRefresh")
    var onlineRefresh = 0
    @SerializedName("timePeriod")
    var timePeriod = 0
    @SerializedName("genders")
    var genders: List<Int> = listOf()
    @SerializedName("minAge")
    var minAge = 0
    @SerializedName("maxAge")
    var maxAge = 0
    @SerializedName("dateTimeFrom")
    var dateTimeFrom = ""
    @SerializedName("dateTimeTo")
    var dateTimeTo = ""
    @SerializedName("cameraIds")
    var cameraIds = listOf<String>()
    @SerializedName("returnLocalTime")
    var returnLocalTime = 0
}
