/*
 * Faces found, as FaceList; an absent key keeps the empty default.
 */
package com.pelrafen.an3.model.face

import com.google.gson.annotations.SerializedName

class FacesResponse {
    @SerializedName("FaceList")
    var faceList: List<FaceParam> = listOf()
}
