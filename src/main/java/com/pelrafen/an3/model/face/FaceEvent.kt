/*
 * Holds one face event whose default values fail validate() until every field is set.
 */
package com.pelrafen.an3.model.face

data class FaceEvent(
    val time: Long,
    var cameraId: Int = -1,
    var personId: Int = -1,
    var similarity: Int = 0,
    var fullName: String = "",
    var cameraName: String = ""
) {
    /**
     * Ids may be zero, but time and similarity must be positive.
     */
    fun validate() =
        time > 0 && cameraId >= 0 && personId >= 0 && similarity > 0 &&
                !fullName.isBlank() && !cameraName.isBlank()
}
