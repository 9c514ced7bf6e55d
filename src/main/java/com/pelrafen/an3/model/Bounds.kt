/*
 * Describes a rectangle by four edges and derives a zoomed square from it.
 */
package com.pelrafen.an3.model

import kotlin.math.max

class Bounds {

    @JvmField var bottom: Float = 0f
    @JvmField var left: Float = 0f
    @JvmField var right: Float = 0f
    @JvmField var top: Float = 0f

    /**
     * Fails if any edge is zero or negative.
     */
    fun validate(): Boolean {
        return bottom > 0
                && left > 0
                && right > 0
                && top > 0
    }

    /**
     * Square of the larger side times zoom, same centre, clamped to 0..1; e.g. 0.4–0.6 by 0.4–0.5,
     * zoom 2 gives 0.3–0.7 by 0.25–0.65.
     */
    fun zoomedBy(zoom: Float): Bounds {
        val w = right - left
        val h = bottom - top
        val centerX = left + w / 2
        val centerY = top + h / 2
        val s = max(w, h)
        return Bounds().also {
            it.left = (centerX - s / 2 * zoom).coerceIn(0f, 1f)
            it.right = (centerX + s / 2 * zoom).coerceIn(0f, 1f)
            it.top = (centerY - s / 2 * zoom).coerceIn(0f, 1f)
            it.bottom = (centerY + s / 2 * zoom).coerceIn(0f, 1f)
        }
    }
}
