/*
 * Hosts one child view and lets the user pan and zoom it, drawing that child through a
 * translate-then-scale matrix in dispatchDraw. Pinch, double-tap, scroll and fling gestures all
 * change the shared translateX, translateY and scale fields. Each change is clamped by
 * clampTranslation and then redrawn with invalidate, and animated changes repeat that on every
 * frame. zoomAt keeps the focus point fixed on screen and reports leaving or returning to minScale
 * to a ZoomListener. An optional minimap in a corner shows the visible part of the content and the
 * current zoom factor.
 */
package com.pelrafen.an3.views

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.pelrafen.an3.R

class ZoomView : FrameLayout {
    private val matrix = Matrix()
    /**
     * Pan offset in unscaled content units, applied before scaling, so a content point c appears
     * on screen at (c + translate) * scale.
     */
    private var translateX = 0f
    private var translateY = 0f

    var scale = 1f
        private set
    private var maxScale = 3f
    var minScale = 1f
        private set

    /**
     * Gap in pixels between the minimap and the view edges it is aligned to.
     */
    private var marginX = 10f
    private var marginY = 10f

    private val paint = Paint()
    private var viewportColor = Color.WHITE

    private var miniMapFillColor: Int = Color.BLACK
    private var miniMapStrokeColor: Int = Color.GRAY
    /**
     * Length of the minimap's shorter side; the longer side follows from the content's aspect
     * ratio.
     */
    private var miniMapWidth = -1
    private var miniMapEnabled: Boolean = false
    private var labelTextSize = 10
    private var labelColor = Color.WHITE
    private var miniMapCornerRadius = resources.getDimension(R.dimen.multiview_miniview_corner_radius)
    private var alignRight = false
    private var alignBottom = false

    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val gestureDetector = GestureDetector(context, GestureListener())

    private val logTag = "com.example.viewer"

    var listener: ZoomListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        Log.i(logTag, "init")
        val a = context.obtainStyledAttributes(attrs, R.styleable.zoomview)
        if (a.hasValue(8))
            miniMapEnabled = a.getBoolean(8, miniMapEnabled)
        if (a.hasValue(7))
            viewportColor = a.getColor(7, viewportColor)
        if (a.hasValue(5))
            miniMapFillColor = a.getColor(5, miniMapFillColor)
        if (a.hasValue(6))
            miniMapStrokeColor = a.getColor(6, miniMapStrokeColor)
        if (a.hasValue(12)) {
            val mapWidth = a.getDimensionPixelOffset(12, miniMapWidth)
            miniMapWidth = if (mapWidth < 0) 0 else mapWidth
        }
        if (a.hasValue(3))
            labelColor = a.getColor(3, labelColor)
        if (a.hasValue(4))
            labelTextSize = a.getDimensionPixelOffset(4, labelTextSize)
        if (a.hasValue(10))
            marginX = a.getDimensionPixelOffset(10, marginX.toInt()).toFloat()
        if (a.hasValue(11))
            marginY = a.getDimensionPixelOffset(11, marginY.toInt()).toFloat()

        if (a.hasValue(1))
            // Values below 1 are raised to 1, so content is never shown smaller than its own size.
            minScale = a.getFloat(1, 1f).coerceAtLeast(1f)

        if (a.hasValue(0))
            maxScale = a.getFloat(0, 3f)


        // Attribute 9 is read as bit flags: bit 1 moves the minimap to the right edge and bit 2 to
        // the bottom, so a value of 3 sets both.
        alignRight = a.getInt(9, 0) and 1 == 1
        alignBottom = a.getInt(9, 0) and 2 == 2

        a.recycle()
    }

    // Scales around the point (px, py), keeping that point fixed on screen
    private fun zoomAt(s: Float, px: Float, py: Float) {
        val newScale = s.coerceIn(minScale, maxScale)

        // x is the focus point's position as a fraction of content width; content point cx = px /
        // scale - translateX.
        val x = (px - translateX * scale) / contentView.width / scale
        // Solves px = (cx + newTranslateX) * newScale. Example with scale 1, translateX 0, px 100
        // and newScale 2: cx is 100 and translateX becomes -50, so (100 - 50) * 2 is still 100 on
        // screen.
        translateX = translateX - (contentView.width * x + translateX) * (newScale - scale) / newScale

        val y = (py - translateY * scale) / contentView.height / scale
        translateY = translateY - (contentView.height * y + translateY) * (newScale - scale) / newScale

        // These checks compare against the old scale, which is why scale is assigned only
        // afterwards.
        if (scale == minScale && newScale > scale) {
            listener?.onZoomStart()
        }

        if (newScale == minScale && scale > newScale) {
            listener?.onZoomReset()
        }
        scale = newScale

    }

    /**
     * Only child 0 is drawn, through the pan/zoom matrix; super.dispatchDraw is not called.
     */
    override fun dispatchDraw(canvas: Canvas) {
        matrix.setTranslate(translateX, translateY)
        matrix.postScale(scale, scale)
        try {
            canvas.save()
            canvas.concat(matrix)
            contentView.draw(canvas)
            canvas.restore()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The minimap shows only while zoomed in.
        if (miniMapEnabled && scale > minScale) {
            val aspect = contentView.width.div(contentView.height.toFloat())
            var w: Float
            var h: Float
            // Example: for content 2000x1000 with miniMapWidth 100, aspect is 2, so h is 100 and w
            // is 200.
            if (aspect > 1) {
                h = miniMapWidth.toFloat()
                w = aspect.times(h)
            } else {
                w = miniMapWidth.toFloat()
                h = w.div(aspect)
            }
            val dx = if (alignRight) width - w - marginX else marginX
            val dy = if (alignBottom) height - h - marginY else marginY
            canvas.translate(dx, dy)
            val rect = RectF(0f, 0f, w, h)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2f
            // Keeps the configured RGB but replaces its alpha with 0x70, so the map is translucent
            // whatever alpha the attribute has.
            paint.color = (0x70 shl 24) or (0x00FFFFFF and miniMapStrokeColor)
            canvas.drawRoundRect(rect, miniMapCornerRadius, miniMapCornerRadius, paint)

            paint.style = Paint.Style.FILL
            paint.color = (0x70 shl 24) or (0x00FFFFFF and miniMapFillColor)
            canvas.drawRoundRect(rect, miniMapCornerRadius, miniMapCornerRadius, paint)

            // The visible content range on each axis is [-translate, -translate + viewSize /
            // scale], scaled into minimap units and clipped to the map's bounds.
            val left = (-translateX / contentView.width * w).coerceAtLeast(0f)
            val top = (-translateY / contentView.height * h).coerceAtLeast(0f)
            val right = ((-translateX + width / scale) / contentView.width * w).coerceAtMost(w)
            val bottom =
                ((-translateY + height / scale) / contentView.height * h).coerceAtMost(h)

            val viewport = RectF(left, top, right, bottom)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2f
            paint.color = (0x70 shl 24) or (0x00FFFFFF and miniMapStrokeColor)
            canvas.drawRoundRect(viewport, miniMapCornerRadius, miniMapCornerRadius, paint)

            paint.style = Paint.Style.FILL
            paint.color = (0x40 shl 24) or (0x00FFFFFF and viewportColor)
            canvas.drawRoundRect(viewport, miniMapCornerRadius, miniMapCornerRadius, paint)


            val scaleLabelString = String.format("x%.1f", scale)
            paint.textSize = labelTextSize.toFloat()
            paint.color = labelColor
            paint.isAntiAlias = true
            // The label is drawn inside the minimap, because the canvas is still translated by dx
            // and dy.
            canvas.drawText(scaleLabelString, 10f, 10f + labelTextSize, paint)
            paint.isAntiAlias = false
            // Undoes the earlier translate so that later drawing on this canvas is not offset.
            canvas.translate(-dx, -dy)
        }
    }


    private fun clampTranslation() {
        // When the scaled content is narrower than the view it is centred. Example: width 1000,
        // content 400, scale 1 gives translateX 300, so it spans 300 to 700.
        translateX =
            if (width > contentView.width * scale) (width / scale - contentView.width) / 2f else {
                // Otherwise panning is limited so no gap shows at either edge. Example: width
                // 1000, content 1000, scale 2 allows -500 to 0. This branch only runs when the
                // lower bound is at most 0, so the range is never inverted.
                translateX.coerceIn(width / scale - contentView.width, 0f)
            }

        translateY =
            if (height > contentView.height * scale) (height / scale - contentView.height) / 2 else {
                translateY.coerceIn(height / scale - contentView.height, 0f)
            }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        clampTranslation()
    }

    /**
     * A disabled view takes no touches. The gesture detector sees every event, and the scale
     * detector's result decides whether the event counts as handled.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled)
            return false

        gestureDetector.onTouchEvent(ev)
        return scaleDetector.onTouchEvent(ev)
    }

    /**
     * Expects at least one child; the pan/zoom math and drawing all use the first child's size.
     */
    private val contentView: View
        get() = getChildAt(0)

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(me: MotionEvent): Boolean {
            Log.i(logTag, "onSingleTapConfirmed at ${me.x}x${me.y}")
            // Forwards a confirmed single tap to the view's own click listener.
            callOnClick()
            return false
        }

        override fun onDoubleTap(me: MotionEvent): Boolean {
            // Toggles between minScale and 3, and animateScale then clamps 3 to maxScale.
            val newScale = if (scale == minScale) 3f else minScale

            animateScale(newScale, me.x, me.y)

            return false
        }

        override fun onDoubleTapEvent(me: MotionEvent): Boolean {
            return false
        }

        override fun onScroll(
            me1: MotionEvent,
            me2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Scroll distances are screen pixels (previous minus current), so they are divided by
            // scale to convert them to content units.
            translateX -= distanceX / scale
            translateY -= distanceY / scale
            clampView()
            invalidate()
            return true
        }

        override fun onDown(me: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            me1: MotionEvent,
            me2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Turns the fling velocity into a throw distance in content units. Example: velocityX
            // 2000 at scale 2 gives a factor of 20, so the content moves 100 units.
            val factor = (scale * 10)
            val vx = velocityX / factor
            val vy = velocityY / factor


            val from =
                PointF(translateX, translateY)
            val to = PointF(translateX + vx, translateY + vy)

            ValueAnimator.ofObject(PointFEvaluator(), from, to).apply {
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    val point = it.animatedValue as PointF
                    translateX = point.x
                    translateY = point.y
                    // Clamping on every frame stops the throw at the content edges.
                    clampView()
                    invalidate()
                }
                start()
            }
            return false
        }
    }

    /**
     * Interpolates linearly between two PointF values and returns a new point each frame;
     * non-PointF values fail the cast.
     */
    private class PointFEvaluator : TypeEvaluator<Any> {
        override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
            val startPointF = startValue as PointF
            val endPointF = endValue as PointF
            val x = (endPointF.x - startPointF.x) * fraction + startPointF.x
            val y = (endPointF.y - startPointF.y) * fraction + startPointF.y
            return PointF(x, y)
        }

    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector?) {
        }

        /**
         * scaleFactor is the pinch span ratio since the previous event, so multiplying it into
         * scale gives the new zoom, which zoomAt then clamps.
         */
        override fun onScale(sgt: ScaleGestureDetector): Boolean {
            zoomAt(
                sgt.scaleFactor * scale,
                sgt.focusX,
                sgt.focusY
            )

            clampView()

            // Listeners are notified only when the fingers' span actually changed.
            if (sgt.previousSpan != sgt.currentSpan) {
                listener?.onZoomChanged(scale, translateX, translateY)
            }

            invalidate()
            return true
        }
    }

    private fun clampView() {
        clampTranslation()
    }

    /**
     * Animates from the current scale to the clamped target around the fixed pivot (px, py), which
     * double-tap and setEnabled both use.
     */
    fun animateScale(newScale: Float, px: Float, py: Float) {
        val clamped = newScale.coerceIn(minScale, maxScale)
        ValueAnimator.ofFloat(scale, clamped).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animateScaleStep(px, py, it) }
            start()
        }
    }

    private fun animateScaleStep(
        px: Float,
        py: Float,
        it: ValueAnimator
    ) {
        val animatedValue = it.animatedValue as Float
        // Each frame zooms from the scale reached in the previous frame, so the pivot stays put
        // except where clamping shifts the content.
        zoomAt(animatedValue, px, py)
        clampView()
        invalidate()
    }


    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            // Disabling the view zooms it back out to minScale around the view's centre.
            animateScale(minScale, width / 2f, height / 2f)
        }
    }

    /**
     * Zoom callbacks: onZoomStart on leaving minScale, onZoomChanged after each pinch step that
     * changes the span, and onZoomReset on returning to minScale.
     */
    interface ZoomListener {
        fun onZoomStart()
        fun onZoomChanged(scale: Float, x: Float, y: Float)
        fun onZoomReset()
    }
}
