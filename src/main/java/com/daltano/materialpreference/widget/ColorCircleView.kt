/*
 * Draws a circular color swatch: a filled disc with a ring on top, or, when the fill is fully
 * transparent, a grid drawable across the whole view with the ring on top. setFillColor and
 * setStrokeColor update the two Paint objects and call invalidate, so onDraw repaints with the new
 * colors. onMeasure reuses the width spec for both axes, which keeps the view square so the circle
 * fits.
 */
package com.daltano.materialpreference.widget

import com.pelrafen.an3.R.dimen as Dimens
import com.pelrafen.an3.R.drawable as Drawables
import androidx.core.content.ContextCompat.getDrawable as getDrawableOrNull

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

internal class ColorCircleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val strokePaint = Paint()
    private val fillPaint = Paint()
    /**
     * Read once at construction. It sets the ring's stroke width and is also subtracted from the
     * radius, so a 48 px wide view with a 2 px border draws both circles at radius 22.
     */
    private val strokeWidth: Int = context.getResources().getDimensionPixelSize(Dimens.color_circle_view_border)
    private var fillColor = Color.TRANSPARENT
    /**
     * Loaded lazily in onDraw and dropped in onDetachedFromWindow, so it is loaded again on the
     * first draw after the view is reattached.
     */
    private var transparentGrid: Drawable? = null

    init {
        setWillNotDraw(false)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        // Starts transparent, so no ring shows until setStrokeColor is called.
        strokePaint.color = Color.TRANSPARENT
        strokePaint.strokeWidth = strokeWidth.toFloat()
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.TRANSPARENT
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    fun setFillColor(color: Int) {
        fillColor = color
        fillPaint.color = color
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        transparentGrid = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Color.TRANSPARENT is 0, so only an all-zero color takes the grid path. A color with zero
        // alpha but nonzero RGB still goes to the disc branch and draws an invisible disc.
        if (fillColor == Color.TRANSPARENT) {
            if (transparentGrid == null) {
                // getDrawableOrNull may return null, and the safe calls below then skip the grid
                // instead of failing.
                transparentGrid = getDrawableOrNull(context, Drawables.transparentgrid)
            }
            transparentGrid?.setBounds(0, 0, measuredWidth, measuredHeight)
            transparentGrid?.draw(canvas)
        } else {
            canvas.drawCircle(
                measuredWidth / 2f,
                measuredHeight / 2f,
                measuredWidth / 2f - strokeWidth,
                fillPaint
            )
        }
        canvas.drawCircle(
            measuredWidth / 2f,
            measuredHeight / 2f,
            measuredWidth / 2f - strokeWidth,
            strokePaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is measured from the width spec, so the measured height follows the width and
        // the circle centered on both axes is not clipped.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
