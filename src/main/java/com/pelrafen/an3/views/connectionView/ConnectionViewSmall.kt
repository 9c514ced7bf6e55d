/*
 * Shows connection status on one line: a message TextView whose text and colour change with the
 * state, inside a ShimmerLayout. Only showConnecting starts the shimmer. The colours and the
 * connecting text come from the view's styled XML attributes.
 */
package com.pelrafen.an3.views.connectionView

import format.setOnClickAction
import com.pelrafen.an3.R
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import io.supercharge.shimmerlayout.ShimmerLayout

class ConnectionViewSmall : FrameLayout {

    /**
     * Reads styleable indices 0 to 3 as the neutral, error and success colours and the connecting
     * text. The colour fallbacks equal the field defaults; the constructor body overwrites those
     * defaults because field initializers run first.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.connection_view_small, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ConnectionViewSmall)
        connecting = a.getText(3).toString()
        errorColor = a.getColor(1, Color.RED)
        neutralColor = a.getColor(0, Color.GRAY)
        successColor = a.getColor(2, Color.GREEN)
        a.recycle()
    }

    fun showNeutral() {
        // Uses the fixed string resource, not the connecting text read from the attributes.
        findViewById<TextView>(R.id.tvMessage).setText(R.string.all_long_connecting_text)
        findViewById<TextView>(R.id.tvMessage).setTextColor(neutralColor)
        findViewById<ShimmerLayout>(R.id.connection_view_shimmer_layout).stopShimmerAnimation()
    }

    fun setCheckConnectionAction(actionCheckConnection: () -> Unit) {
        // The action runs whenever the message text is tapped, whatever state is showing.
        findViewById<TextView>(R.id.tvMessage).setOnClickAction { actionCheckConnection() }
    }

    fun showConnecting() {
        // Each method looks the views up by id again instead of keeping references.
        findViewById<TextView>(R.id.tvMessage).text = connecting

        findViewById<TextView>(R.id.tvMessage).setTextColor(neutralColor)
        val animation = RotateAnimation(
                0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 1200
        animation.setInterpolator(context, android.R.anim.linear_interpolator)
        animation.repeatMode = Animation.RESTART
        animation.repeatCount = Animation.INFINITE

        findViewById<ShimmerLayout>(R.id.connection_view_shimmer_layout).startShimmerAnimation()
    }

    fun showErrorMessage(message: String) {
        findViewById<TextView>(R.id.tvMessage).text = message
        findViewById<TextView>(R.id.tvMessage).setTextColor(errorColor)
        // Stopping the shimmer here, in showNeutral and in showSuccessMessage leaves it running
        // only after showConnecting.
        findViewById<ShimmerLayout>(R.id.connection_view_shimmer_layout).stopShimmerAnimation()
    }

    fun showSuccessMessage(message: String) {
        findViewById<TextView>(R.id.tvMessage).text = message
        findViewById<TextView>(R.id.tvMessage).setTextColor(successColor)
        findViewById<ShimmerLayout>(R.id.connection_view_shimmer_layout).stopShimmerAnimation()
    }

    private lateinit var connecting: String
    private var errorColor = Color.RED
    private var successColor = Color.GREEN
    private var neutralColor = Color.GRAY
}
