/*
 * Shows connection status in a full panel. The companion's apply*State functions set the title,
 * subtitle, icon, spinner and button visibility for each state. The show* methods post that work
 * to the main looper, so they can be called from any thread. A single timer, started by
 * scheduleTimeout, calls onTimeout when it fires. Each apply*State disposes that timer, so
 * reaching any of those states cancels a pending timeout.
 */
package com.pelrafen.an3.views.connectionView

import format.setOnClickAction
import util.observeOnMainSingle
import com.pelrafen.an3.R
import com.pelrafen.an3.views.ProgressWheel
import display.StateDisplayTask
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import display.ResultDisplayTask
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.util.concurrent.TimeUnit

class ConnectionView : FrameLayout {

    lateinit var tvTitle : TextView

    lateinit var tvSubtitle: TextView

    lateinit var ivIcon: ImageView

    lateinit var btnCancel: Button

    lateinit var btnRetry: Button

    lateinit var pwWaiter : ProgressWheel

    /**
     * Starts disposed, so the first scheduleTimeout or apply*State can dispose it without a null
     * check.
     */
    private var timerDisposable: Disposable = Disposable.disposed()

    var onTimeout: (() -> Unit)? = null

    var onCancel: (() -> Unit)? = null

    companion object {
        const val INITIAL_STATE = 0
        @JvmStatic
        fun onTimerTick(view: ConnectionView, tick: Long) {
            view.onTimeout?.invoke()
        }

        @JvmStatic
        fun applyErrorState(view: ConnectionView, message: String, reason: String) {
            view.visibility = View.VISIBLE
            view.tvTitle.text = message
            view.tvSubtitle.text = reason
            view.tvSubtitle.visibility = View.VISIBLE
            view.btnRetry.visibility = View.VISIBLE
            view.pwWaiter.visibility = View.GONE
            view.ivIcon.visibility = View.VISIBLE
            view.ivIcon.setImageResource(R.drawable.failed_connection)
            view.timerDisposable.dispose()
        }

        /**
         * Hides the cancel button but leaves btnRetry as it was.
         */
        fun applyMessageState(view: ConnectionView, message: String) {
            view.visibility = View.VISIBLE
            view.tvTitle.text = message
            view.tvSubtitle.visibility = View.GONE
            view.pwWaiter.visibility = View.GONE
            view.btnCancel.visibility = View.GONE
            view.ivIcon.visibility = View.VISIBLE
            view.ivIcon.setImageResource(R.drawable.ic_information_black)
            view.timerDisposable.dispose()
        }

        fun applyConnectingState(view: ConnectionView, message: String) {
            view.visibility = View.VISIBLE
            view.tvTitle.text = message
            view.tvSubtitle.visibility = View.GONE
            view.btnCancel.visibility = View.VISIBLE
            view.btnRetry.visibility = View.GONE
            view.pwWaiter.visibility = View.VISIBLE
            view.ivIcon.visibility = View.GONE
            view.timerDisposable.dispose()
        }
    }

    /**
     * The child lookups must follow inflate, because findViewById searches only views already
     * attached under this one.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.connection_view, this, true)

        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        ivIcon = findViewById(R.id.ivIcon)
        btnCancel = findViewById(R.id.btnCancel)
        btnRetry = findViewById(R.id.btnRetry)
        pwWaiter = findViewById(R.id.pwWaiter)

        btnCancel.setOnClickAction(CancelClickAction(this))
        btnRetry.setOnClickAction(RetryClickAction(this))
    }

    /**
     * The delay is in seconds: scheduleTimeout(30) runs onTimeout on the main thread about 30 s
     * later, unless a state change or another call disposes the timer first. The returned
     * Disposable is the one the view holds.
     */
    fun scheduleTimeout(delay: Long): Disposable {

        // Cancels any earlier timer, so at most one timeout is pending.
        timerDisposable.dispose()

        timerDisposable = Single.timer(delay, TimeUnit.SECONDS)
            .observeOnMainSingle()
            .subscribe({ onTimerTick(this, it) }, {})
        return timerDisposable
    }

    fun showErrorWithCause(message: String, cause: String) {
        runOnMainThread(ResultDisplayTask(this, message, cause))
    }

    fun showError(message: String) {
        // INITIAL_STATE (0) and 1 are the only state values passed to StateDisplayTask here.
        runOnMainThread(StateDisplayTask(this, message, INITIAL_STATE))
    }

    fun showSuccess(message: String) {
        runOnMainThread(StateDisplayTask(this, message, 1))
    }

    /** What the retry button runs; set by the screen showing a failure. */
    private var onRetry: (() -> Unit)? = null

    /**
     * The property onCancel already generates a JVM setter setOnCancel with the same signature, so
     * this function needs another JVM name.
     */
    @JvmName("setCancelAction")
    fun setOnCancel(action: () -> Unit) {
        onCancel = action
    }

    fun setOnRetry(action: () -> Unit) {
        onRetry = action
    }

    /** The current cancel action (also what Back runs while the view shows), or null. */
    fun cancelAction(): (() -> Unit)? = onCancel

    fun retryAction(): (() -> Unit)? = onRetry

    /** A connection in progress: [message] with the spinner and the cancel button. */
    fun showMessage(message: String) {
        runOnMainThread(Runnable { applyConnectingState(this, message) })
    }

    /** The connection succeeded. */
    fun showConnected(message: String) {
        showSuccess(message)
    }

    /**
     * Each call creates a new main-looper Handler, and the runnable runs later, so the view has
     * not changed yet when the caller returns.
     */
    private fun runOnMainThread(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
