/*
 * This stub ignores the theme argument and draws no padding, contour or background, unlike the
 * library's IconicsDrawable.
 */
package com.mikepenz.iconics

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.mikepenz.iconics.typeface.IIcon

/** Stand-in for com.mikepenz.iconics.IconicsDrawable: draws one icon-font glyph, centred and scaled to its bounds. */
open class IconicsDrawable(private val res: Resources, @Suppress("UNUSED_PARAMETER") theme: Resources.Theme? = null) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }

    var icon: IIcon? = null
        set(value) {
            field = value
            paint.typeface = value?.typeface?.rawTypeface
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        val glyph = icon ?: return
        val b = bounds
        paint.textSize = b.height().toFloat()
        val y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(glyph.character.toString(), b.exactCenterX(), y, paint)
    }

    override fun getIntrinsicWidth() = (24 * res.displayMetrics.density).toInt()

    override fun getIntrinsicHeight() = (24 * res.displayMetrics.density).toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
