package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/** An indeterminate spinning progress indicator that can be started and stopped. */
class ProgressWheel(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    init {
        isIndeterminate = true
    }

    fun startSpinning() {
        visibility = View.VISIBLE
    }

    fun stopSpinning() {
        visibility = View.GONE
    }

    val isSpinning: Boolean get() = visibility == View.VISIBLE
}
