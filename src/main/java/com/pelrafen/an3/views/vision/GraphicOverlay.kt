package com.pelrafen.an3.views.vision

import graphic.Graphic
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import java.util.Vector

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview). The creator can add graphics objects, update the objects, and remove
 * them, triggering the appropriate drawing and invalidation within the view.
 *
 * Supports scaling of the graphics relative the camera's preview properties. The
 * idea is that detection item is expressed in terms of a preview size, scaling is done
 * according to the actual size of the overlay view, which is likely to be a different size than the
 * preview. The correct scale can then be determined from the ratio between the
 * size of the overlay and the size of the camera preview.
 */
class GraphicOverlay<T : Graphic>(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private var previewWidth: Int = 0
    private var previewHeight: Int = 0
    private var cameraFacing: Int = 0

    /**
     * A set holds each graphic at most once. Draw order is unspecified.
     */
    private val graphics = HashSet<T>()
    /**
     * Guards the preview size, the facing and the graphics, which callers may change off the main
     * thread. postInvalidate is used because it works from any thread.
     */
    private val lock = Any()

    private var widthScaleFactor = 1.0f
    private var heightScaleFactor = 1.0f

    fun setCameraInfo(previewWidth: Int, previewHeight: Int, cameraFacing: Int) {
        synchronized(lock) {
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
            this.cameraFacing = cameraFacing
        }
        postInvalidate()
    }

    fun add(graphic: T) {
        synchronized(lock) {
            graphics.add(graphic)
        }
        postInvalidate()
    }

    fun clear() {
        synchronized(lock) {
            graphics.clear()
        }
        postInvalidate()
    }

    fun getGraphics(): List<T> {
        synchronized(lock) {
            // Returns a copy; changing it does not affect the overlay.
            return Vector(graphics)
        }
    }

    fun remove(graphic: T) {
        synchronized(lock) { graphics.remove(graphic) }
        postInvalidate()
    }

    /**
     * Updated only in onDraw, so it stays 1.0 until a draw with a non-zero preview size. A 1080 px
     * wide view over a 720 wide preview gives 1.5.
     */
    fun getWidthScaleFactor(): Float {
        return widthScaleFactor
    }

    fun getHeightScaleFactor(): Float {
        return heightScaleFactor
    }

    fun getCameraFacing(): Int {
        return cameraFacing
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            // Skips the division while the preview size is unknown and keeps the previous factors.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = width.toFloat() / previewWidth.toFloat()
                heightScaleFactor = height.toFloat() / previewHeight.toFloat()
            }

            // Drawing inside the lock keeps add, remove or clear from changing the set during
            // iteration.
            for (graphic in graphics) {
                graphic?.draw(canvas)
            }
        }
    }
}
