/*
 * Gson-mapped zoom point whose X and Y ZoomParameters reads as radians.
 */
package com.pelrafen.an3.model.axxonnext.layouts

import com.google.gson.annotations.SerializedName as JsonKey

data class ZoomPoint(
    @JsonKey("IsEmpty")
    val isEmpty: Boolean = false,
    @JsonKey("X")
    val x: Float = 0f,
    @JsonKey("Y")
    val y: Float = 0f
)
