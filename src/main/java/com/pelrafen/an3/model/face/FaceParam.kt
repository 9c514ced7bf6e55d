/*
 * Gson model of one detected face: its rectangle, its eye points and the persons matched to it,
 * with processing counts. Every field is nullable and stays null when its key is absent from the
 * JSON.
 */
package com.pelrafen.an3.model.face

import com.google.gson.annotations.SerializedName

class FaceParam {
    @SerializedName("faceRectLeft")
    var faceRectLeft: Int? = null
    @SerializedName("faceRectTop")
    var faceRectTop: Int? = null
    @SerializedName("faceRectWidth")
    var faceRectWidth: Int? = null
        get
        set
    @SerializedName("faceRectHeight")
    var faceRectHeight: Int? = null
    @SerializedName("eyeLeftX")
    var eyeLeftX: Float? = null
    @SerializedName("eyeLeftY")
    var eyeLeftY: Float? = null
    @SerializedName("eyeRightX")
    var eyeRightX: Float? = null
    @SerializedName("eyeRightY")
    var eyeRightY: Float? = null
    /**
     * These keys start with a capital letter, unlike the geometry keys above.
     */
    @SerializedName("ProcessedPersons")
    var processedPersons: Int? = null
    @SerializedName("ProcessedPersonsDuration")
    var processedPersonsDuration: Int? = null
    @SerializedName("PersonList")
    var personList: List<Person>? = null
}
