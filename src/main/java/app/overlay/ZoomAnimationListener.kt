/*
 * On each animation frame, reads a PointF from the animator, sets it as the ZoomView's
 * translation, then clamps and redraws the view.
 */
package app.overlay

import android.animation.ValueAnimator
import android.graphics.PointF
import com.pelrafen.an3.views.ZoomView

/**
 * Applies an animated translation to a [ZoomView].
 */
class ZoomAnimationListener(val zoomView: ZoomView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val newPos = animator.animatedValue as PointF
        zoomView.translateX = newPos.x
        zoomView.translateY = newPos.y
        zoomView.clampView()
        zoomView.invalidate()
    }
}
