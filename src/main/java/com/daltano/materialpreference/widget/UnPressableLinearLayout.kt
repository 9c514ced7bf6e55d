package com.daltano.materialpreference.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * LinearLayout that can be pressed without showing pressed state on its children.
 */
internal class UnPressableLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    override fun dispatchSetPressed(pressed: Boolean) {
        // Do nothing. This prevents pressed state from being passed to the children.
    }
}
