/*
 * A square, checkable colour swatch. setBodyTint colours the body view, and the checked state
 * lives only in the selection view's visibility, which isChecked reads and setChecked and toggle
 * write.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.pelrafen.an3.R

class ListItemWidgetColor (context: Context, attrs: AttributeSet):
    FrameLayout(context, attrs), Checkable {

    private val body: View
    private val selection: View

    init {
        LayoutInflater.from(context).inflate(R.layout.item_layout, this, true)
        body = findViewById(R.id.body)
        selection = findViewById(R.id.selection)
        // Hides the selection mark so every swatch starts unchecked.
        isChecked = false
        isClickable = true
        isFocusable = true
    }

    fun setBodyTint(color: Int) {
        body.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun isChecked(): Boolean {
        return selection.visibility == VISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are measured against the parent's specs first, then the view itself is forced
        // to a square of select_color_hint_size, whatever those specs asked for.
        val size = resources.getDimension(R.dimen.select_color_hint_size).toInt()
        setMeasuredDimension(size, size)
    }

    override fun setChecked(checked: Boolean) {
        selection.visibility = if (checked) VISIBLE else GONE
    }

    override fun toggle() {
        selection.visibility = if (isChecked) GONE else VISIBLE
    }
}
