package com.pelrafen.an3.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A SeekBar measured, sized and drawn with width and height swapped, and rotated on the canvas.
 */
class VerticalSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // The top of the bar maps to max and the bottom to 0. With max 100, height 400 and
                // y 100, progress is 100 - 25 = 75. Touches past either end are clamped by the
                // progress setter.
                progress = max - ((max.toFloat() * event.y / height).toInt())
                onSizeChanged(width, height, 0, 0)
            }
        }
        // Every event is consumed while the bar is enabled.
        return true
    }

    // The bar is drawn horizontally and rotated into the vertical position.
    override fun onDraw(c: Canvas) {
        c.rotate(-90f)
        // After the -90° rotation, shifting by -height moves the horizontal drawing back inside
        // the view's bounds.
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }
}
