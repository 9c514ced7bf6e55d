/*
 * Request carrying a server id, an image string and a person limit.
 */
package com.pelrafen.an3.model.face

import com.google.gson.annotations.SerializedName

class FaceRequest {
    @SerializedName("server_id")
    var serverId = ""
    @SerializedName("findPersons")
    var count = 100
    @SerializedName("image")
    var image = ""
}
