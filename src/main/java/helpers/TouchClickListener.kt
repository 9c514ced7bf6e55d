package helpers

import android.view.MotionEvent
import android.view.View
import app.format.LongClickTouchListener

/**
 * Calls [listener] with the down event once the finger has stayed on [view] for [delayMillis]
 * (a long press); the touch still reaches the view's own click handling.
 */
class TouchClickListener(view: View, delayMillis: Long, listener: (MotionEvent) -> Unit) : View.OnTouchListener {

    private val delegate = LongClickTouchListener(view, delayMillis) { event: Any? -> listener(event as MotionEvent) }

    override fun onTouch(v: View, event: MotionEvent): Boolean = delegate.onTouch(v, event)
}
