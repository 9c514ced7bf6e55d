/*
 * Paged query whose defaults cover genders 0, 1 and 2, ages 0 to 100 and a wide date range, so
 * usually only serverId needs setting.
 */
package com.pelrafen.an3.model.face

import com.google.gson.annotations.SerializedName

class ProtocolRequest {
    @SerializedName("server_id")
    var serverId = ""
    /**
     * Declared val, so callers cannot change it from 1.
     */
    @SerializedName("onlineRefresh")
    val onlineRefresh = 1
    @SerializedName("genders")
    var genders: Set<Int> = setOf(0, 1, 2)
    @SerializedName("minAge")
    var minAge = 0
    @SerializedName("maxAge")
    var maxAge = 100
    @SerializedName("dateTimeFrom")
    var dateTimeFrom = "2000-01-01T00:00:00.000"
    @SerializedName("dateTimeTo")
    var dateTimeTo = "2100-01-01T00:00:00.000"
    @SerializedName("cameraIds")
    var cameraIds = listOf<String>()
    @SerializedName("sim_min")
    var simMin = -1
    @SerializedName("pageSize")
    var pageSize = 1000
    @SerializedName("page")
    var page = 0
}
