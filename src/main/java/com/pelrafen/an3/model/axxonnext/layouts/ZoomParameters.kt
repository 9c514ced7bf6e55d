/*
 * Gson-mapped zoom settings whose toDewarpState builds a fresh DewarpState from the zoom point
 * angles and the zoom value.
 */
package com.pelrafen.an3.model.axxonnext.layouts

import com.pelrafen.an3.model.DewarpState

import com.google.gson.annotations.SerializedName as JsonKey

data class ZoomParameters(
    @JsonKey("type")
    val type: String = "",
    @JsonKey("IsEmpty")
    val isEmpty: Boolean = false,
    @JsonKey("ZoomPoint")
    val zoomPoint: ZoomPoint = ZoomPoint(),
    @JsonKey("ZoomValue")
    val zoomValue: Float = 0f
) {
    // zoom point coordinates are converted from radians to degrees
    fun toDewarpState() = DewarpState().let {
        // X feeds the altitude angle, so an X of 1.5708 radians gives about 90 degrees.
        it.mAngleAlt = Math.toDegrees(zoomPoint.x.toDouble()).toFloat()
        it.mAngleLon = Math.toDegrees(zoomPoint.y.toDouble()).toFloat()
        it.scale = zoomValue

        // The let block returns the mutated instance as the function result.
        it
    }
}
