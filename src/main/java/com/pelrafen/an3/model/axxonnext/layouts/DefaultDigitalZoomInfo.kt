/*
 * Gson-mapped digital zoom record nesting the ZoomParameters that toDewarpState converts; missing
 * keys keep the constructor defaults.
 */
package com.pelrafen.an3.model.axxonnext.layouts

import com.google.gson.annotations.SerializedName as JsonKey

data class DefaultDigitalZoomInfo(
    @JsonKey("CameraPosition")
    val cameraPosition: Int = 0,
    @JsonKey("IsEmpty")
    val isEmpty: Boolean = false,
    @JsonKey("IsPanomorphOn")
    val isPanomorphOn: Boolean = false,
    @JsonKey("ZoomParameters")
    val zoomParameters: ZoomParameters = ZoomParameters()
)
