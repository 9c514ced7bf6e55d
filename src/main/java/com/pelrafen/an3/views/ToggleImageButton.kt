/*
 * A Checkable ImageButton whose checked state is the view's selected state, read first from index
 * 0 of an attribute group with a default of false. Because performClick toggles before super,
 * click listeners already see the new state.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageButton
import app.di.StyleableAttrs

class ToggleImageButton(context: Context?, attrs: AttributeSet) : ImageButton(context, attrs),
    Checkable {

    init {
        this.context.obtainStyledAttributes(attrs, StyleableAttrs.attrGroup11).also {
            isSelected = it.getBoolean(0, false)
            it.recycle()
        }
    }

    override fun toggle() {
        isSelected = !isSelected
    }

    override fun isChecked(): Boolean {
        return isSelected
    }

    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        isSelected = checked
    }
}
