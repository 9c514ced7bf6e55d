package display

import com.pelrafen.an3.views.connectionView.ConnectionView

/**
 * Shows [message] on a ConnectionView, posted to the main thread: state
 * ConnectionView.INITIAL_STATE (0) as an error, 1 as a plain (success) message.
 */
class StateDisplayTask(private val view: ConnectionView, private val message: String, private val state: Int) : Runnable {
    override fun run() {
        if (state == ConnectionView.INITIAL_STATE) {
            ConnectionView.applyErrorState(view, message, "")
        } else {
            ConnectionView.applyMessageState(view, message)
        }
    }
}
