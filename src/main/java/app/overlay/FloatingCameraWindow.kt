/*
 * Shows one camera tile as a draggable window over other apps and removes it again. show builds
 * the window parameters, adds the inflated layout through the WindowManager and binds the camera
 * into a CameraTileViewHolder. Touches on the layout go to handleTouch, which keeps raw finger
 * positions in fields across events and moves the window by editing the same LayoutParams. The
 * showing flag links show and hide, so the view is removed at most once per add.
 */
package app.overlay

import alarm.event.ui.CameraTileViewHolder
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_PHONE
import app.format.canDrawOverlays
import com.pelrafen.an3.R
import com.pelrafen.an3.model.Camera
import com.pelrafen.an3.screens.onecam.CameraActivity
import event.CameraPlaybackState
import kotlin.math.abs

/**
 * Floating overlay window that shows a camera preview.
 */
class FloatingCameraWindow {

    /**
     * Set by show after the view is added; its root view is what handleTouch relayouts and hide
     * removes.
     */
    private var preview : CameraTileViewHolder? = null

    /**
     * Raw screen position of the previous touch event, used to get the step of each move.
     */
    private var lastRawX = 0

    private var lastRawY = 0

    /**
     * Raw screen position at ACTION_DOWN; the distance from it decides whether the gesture counts
     * as a drag.
     */
    private var downRawX = 0

    private var downRawY = 0

    /**
     * True between addView in show and removeView in hide, so hide on a window that is not shown
     * does nothing.
     */
    private var showing = false

    /**
     * Read by ACTION_UP to skip performClick when the window was moved.
     */
    private var dragged = false

    // Moves the window once the finger has left the 5 px threshold; a tap without dragging clicks the view.
    fun handleTouch(layoutParams: WindowManager.LayoutParams, context: Context, view: View, event: MotionEvent): Boolean {
        // Computed from the positions left by earlier events, before this event updates them.
        // Example: down at 100, then moves to 103 and 108; at the 108 move deltaX is 3, so nothing
        // moves, and the next move sees 8 and applies its own step.
        val deltaX = lastRawX - downRawX
        val deltaY = lastRawY - downRawY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX.toInt()
                lastRawY = event.rawY.toInt()
                downRawX = lastRawX
                downRawY = lastRawY
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                val dx = x - lastRawX
                val dy = y - lastRawY
                lastRawX = x
                lastRawY = y
                // Only single-finger gestures move the window, and each step is the change since
                // the previous event, so the window follows the finger without jumping to it.
                if ((abs(deltaX) >= 5 || abs(deltaY) >= 5) && event.pointerCount == 1) {
                    layoutParams.x += dx
                    layoutParams.y += dy
                    dragged = true
                    getWindowManager(context).updateViewLayout(preview?.getRootView(), layoutParams)
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                if(!dragged) {
                    view.performClick()
                }
                return true
            }
            else -> return true
        }
        // Reached after ACTION_DOWN and after a move that did not drag, which clears the drag
        // flag.
        dragged = false
        return true
    }

    private fun getWindowManager(context: Context): WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    fun hide(context: Context) {
        if(showing) {
            preview?.recycleView()
            getWindowManager(context).removeView(preview?.getRootView())
            showing = false
        }
    }

    fun show(context: Context, camera: Camera) {
        // Without overlay permission the window is not added at all.
        if(!context.canDrawOverlays()) {
            return
        }
        // Only one overlay exists at a time, so a second show replaces the first.
        if(showing) {
            hide(context)
        }
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.format = PixelFormat.TRANSLUCENT
        // Not focusable leaves key input and focus with the app underneath.
        layoutParams.flags = (FLAG_WATCH_OUTSIDE_TOUCH
                or LayoutParams.FLAG_NOT_FOCUSABLE)
        // API 26 and later use TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        layoutParams.type = if (Build.VERSION.SDK_INT >= 26) {
            TYPE_APPLICATION_OVERLAY
        } else {
            TYPE_PHONE
        }
        layoutParams.width = context.resources.getDimension(R.dimen.cctv_floating_icon_width).toInt()
        layoutParams.height = context.resources.getDimension(R.dimen.cctv_floating_icon_height).toInt()
        // The listener captures this layoutParams, so handleTouch changes the same object that
        // addView received.
        val listener = View.OnTouchListener { v, event -> handleTouch(layoutParams, context, v, event) }
        val layout = LayoutInflater.from(context).inflate(R.layout.app_overlay_view, null)
        layout.setOnTouchListener(listener)
        showing = true
        getWindowManager(context).addView(layout, layoutParams)
        preview = CameraTileViewHolder(layout)
        // A click on the tile opens CameraActivity for this camera and then closes the overlay.
        preview?.bindCamera(camera) {
            val intent = Intent(context, CameraActivity::class.java)
            intent.putExtras(CameraPlaybackState(camera.id, 0L, null, null, 0L, null, 30).toBundle())
            intent.putExtra("backToServersFlag", true)
            context.startActivity(intent)
            hide(context)
        }
    }
}
