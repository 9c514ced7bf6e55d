package display

import com.pelrafen.an3.views.connectionView.ConnectionView

/** Shows an error [message] with its [cause] on a ConnectionView, posted to the main thread. */
class ResultDisplayTask(private val view: ConnectionView, private val message: String, private val cause: String) : Runnable {
    override fun run() = ConnectionView.applyErrorState(view, message, cause)
}
