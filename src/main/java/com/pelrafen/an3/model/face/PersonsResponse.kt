/*
 * Gson model of a person list response with status, source and total count; the list stays empty
 * when its key is absent.
 */
package com.pelrafen.an3.model.face

import com.google.gson.annotations.SerializedName

class PersonsResponse {
    inner class Revision {
        @SerializedName("Source")
        var sourceId = ""

        @SerializedName("Revision")
        var revisionId = ""
    }

    @SerializedName("Status")
    var status = ""
    @SerializedName("Source")
    var source = ""
    @SerializedName("Total")
    var total = 0
    @SerializedName("PersonList")
    var personList: List<Person> = listOf()
}
