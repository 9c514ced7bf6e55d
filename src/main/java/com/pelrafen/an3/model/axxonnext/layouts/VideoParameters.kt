/*
 * Gson-mapped per-camera display settings for a layout entry, holding integer and flag options
 * plus the nested DefaultDigitalZoomInfo that leads down to the zoom parameters.
 */
package com.pelrafen.an3.model.axxonnext.layouts

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The microphone property is typed Any, so Gson leaves its JSON in generic untyped form.
 */
data class VideoParameters(
    @JsonKey("audio_volume")
    val audioVolume: Int = 0,
    @JsonKey("camera_stream_resolution")
    val cameraStreamResolution: Int = 0,
    @JsonKey("default_channel_mode")
    val defaultChannelMode: Boolean = false,
    @JsonKey("default_digital_zoom_info")
    val defaultDigitalZoomInfo: DefaultDigitalZoomInfo = DefaultDigitalZoomInfo(),
    @JsonKey("default_panomorph_view_type")
    val defaultPanomorphViewType: Int = 0,
    @JsonKey("microphone")
    val microphone: Any = Any(),
    @JsonKey("rotation_angle")
    val rotationAngle: Int = 0,
    @JsonKey("show_tracking")
    val showTracking: Boolean = false,
    @JsonKey("version")
    val version: Int = 0,
    @JsonKey("visualization_filter")
    val visualizationFilter: Int = 0
)
