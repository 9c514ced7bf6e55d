/*
 * An ImageView that caps its measured size at a maximum width and height read from styled
 * attributes. The limits live in this class's own fields: the getters return them, the setters
 * update them before forwarding to ImageView, and onMeasure uses them to tighten AT_MOST and
 * UNSPECIFIED specs before calling ImageView.onMeasure.
 */
package com.daltano.materialpreference.widget

import app.util.StyleAttrs

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

internal class PreferenceImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs, 0) {

    /**
     * Integer.MAX_VALUE means no limit, and onMeasure leaves the spec untouched in that case.
     */
    private var maxWidth = Integer.MAX_VALUE
    private var maxHeight = Integer.MAX_VALUE

    init {
        val progressAttrs = context.obtainStyledAttributes(
                attrs, StyleAttrs.progressAttrs,
                /*defStyleAttr*/ 0, /*defStyleRes*/ 0)
        // Indices 3 and 2 of StyleAttrs.progressAttrs supply the width and height limits. If an
        // attribute is missing, the field keeps MAX_VALUE.
        maxWidth = progressAttrs.getDimensionPixelSize(3, Integer.MAX_VALUE)
        maxHeight = progressAttrs.getDimensionPixelSize(2, Integer.MAX_VALUE)
        // The TypedArray must be recycled once it has been read. Both values are already copied
        // into the fields at this point.
        progressAttrs.recycle()
    }

    override fun getMaxHeight(): Int {
        return maxHeight
    }

    override fun getMaxWidth(): Int {
        return maxWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            val maxWidth = maxWidth
            val curWidth = MeasureSpec.getSize(widthMeasureSpec)
            // AT_MOST 500 with maxWidth 300 becomes AT_MOST 300. AT_MOST 200 stays as it is,
            // because it is already tighter. UNSPECIFIED becomes AT_MOST 300 whatever its size.
            // EXACTLY specs are never changed.
            if (maxWidth != Integer.MAX_VALUE && (maxWidth < curWidth || widthMode == MeasureSpec.UNSPECIFIED)) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
            }
        }

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            val maxHeight = maxHeight
            val curHeight = MeasureSpec.getSize(heightMeasureSpec)
            // Applies the same capping rule as the width block, to the height.
            if (maxHeight != Integer.MAX_VALUE && (maxHeight < curHeight || heightMode == MeasureSpec.UNSPECIFIED)) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        super.setMaxHeight(maxHeight)
    }

    override fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = maxWidth
        super.setMaxWidth(maxWidth)
    }
}
