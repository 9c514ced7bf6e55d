package com.pelrafen.an3.model

/**
 * A named set of cameras the camera grid can be filtered by: a Group of the server or a Layout.
 */
interface CamerasContainer {
    val name: String

    fun id(): String

    fun getCount(): Int
}
