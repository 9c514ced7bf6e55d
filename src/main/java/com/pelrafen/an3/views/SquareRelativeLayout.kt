package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class SquareRelativeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs)  {

    // Height follows the width so the layout stays square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored; a width of exactly 300px gives 300x300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
