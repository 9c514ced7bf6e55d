/*
 * Gson-mapped layout entry tying a camera_adapter string and a position to the VideoParameters
 * read from video_parameters.
 */
package com.pelrafen.an3.model.axxonnext.layouts

import com.google.gson.annotations.SerializedName as JsonKey

data class Value(
    @JsonKey("camera_adapter")
    val cameraAdapter: String = "",
    @JsonKey("position")
    val position: Int = 0,
    @JsonKey("video_parameters")
    val videoParameters: VideoParameters = VideoParameters()
)
