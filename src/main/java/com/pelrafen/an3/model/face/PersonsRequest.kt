/*
 * Paged request for person records from one server, starting at the first page.
 */
package com.pelrafen.an3.model.face

import com.google.gson.annotations.SerializedName

/**
 * The server id must be given at construction but stays mutable.
 */
class PersonsRequest(serverId: String) {
    @SerializedName("server_id")
    var serverId: String = serverId
    @SerializedName("objectType")
    var objectType = "PERSON"
    @SerializedName("id")
    var id: List<String> = listOf()
    @SerializedName("page")
    var page = 1
    @SerializedName("pageSize")
    var pageSize = 100500
}
