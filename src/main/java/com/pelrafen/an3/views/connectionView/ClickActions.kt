package com.pelrafen.an3.views.connectionView

import android.view.View

/** The cancel button: runs the view's cancel action, or just hides the view when there is none. */
class CancelClickAction(private val view: ConnectionView) : () -> Unit {
    override fun invoke() {
        val action = view.cancelAction()
        if (action != null) action() else view.visibility = View.GONE
    }
}

/** The retry button: runs the view's retry action. */
class RetryClickAction(private val view: ConnectionView) : () -> Unit {
    override fun invoke() {
        view.retryAction()?.invoke()
    }
}
