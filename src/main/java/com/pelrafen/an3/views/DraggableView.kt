/*
 * A box the user can drag and resize inside movementBounds, using corner handles and an apply
 * button. Each DragTouchListener turns raw pointer motion into incremental deltas and passes them
 * to a handler built with this view. The companion functions let those handlers refresh the
 * current rectangle, move or grow the view only when the result stays inside the bounds, and
 * publish the rectangle scaled by the bounds width. Until setMovementBounds is called, the bounds
 * stay empty, and every move and resize is rejected.
 */
package com.pelrafen.an3.views

import app.format.setOnClickAction
import timber.log.Timber

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import com.pelrafen.an3.R

import kotlin.math.roundToInt

class DraggableView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private lateinit var applyButton: ImageButton

    /**
     * Rect.contains returns false for an empty rectangle, so this initial value makes moveBy and
     * resizeBy refuse every step.
     */
    private var movementBounds = Rect()

    /**
     * The setter only logs the new rectangle and whether it falls outside the bounds; it does not
     * clamp it.
     */
    private var myRect = Rect()
        set(value) {
            field = value
            Timber.d("feix myRect = $field")
            Timber.d("feix movementBounds = $movementBounds")
            if (!movementBounds.contains(field)) {
                Timber.d("feix out of bounds!")
            }
        }

    /**
     * Receives the rectangle divided by the bounds width; see publishState.
     */
    var onRectChanged: ((RectF) -> Unit)? = null

    private lateinit var edgeLT: View
    private lateinit var edgeCT: View
    private lateinit var edgeRT: View
    private lateinit var edgeLC: View
    private lateinit var edgeLB: View
    private lateinit var edgeCB: View
    private lateinit var edgeRB: View

    override fun onFinishInflate() {
        super.onFinishInflate()

        val area = findViewById<View>(R.id.area)
        applyButton = findViewById(R.id.btnApply)
        edgeLT = findViewById(R.id.edge_lt)
        edgeCT = findViewById(R.id.edge_ct)
        edgeRT = findViewById(R.id.edge_rt)
        edgeLC = findViewById(R.id.edge_lc)
        edgeLB = findViewById(R.id.edge_lb)
        edgeCB = findViewById(R.id.edge_cb)
        edgeRB = findViewById(R.id.edge_rb)

        // Only the four corner handles (left-top, right-top, left-bottom, right-bottom) and the
        // body take drag input; these three edge handles are hidden.
        edgeCT.visibility = View.GONE
        edgeLC.visibility = View.GONE
        edgeCB.visibility = View.GONE

        isFocusable = true
        isClickable = true

        val onMoveHandler = MoveHandler(this)
        val onResizeHandler = ResizeHandler(this)
        val onLeftTopHandler = LeftTopHandler(this)
        val onRightTopHandler = RightTopHandler(this)
        val onLeftBottomHandler = LeftBottomHandler(this)

        // Dragging the body moves the view. Each corner handle has its own handler, and each
        // handler is called with the x and y deltas of a single move event.
        setOnTouchListener(DragTouchListener(onMoveHandler))
        edgeRB.setOnTouchListener(DragTouchListener(onResizeHandler))
        edgeLT.setOnTouchListener(DragTouchListener(onLeftTopHandler))
        edgeRT.setOnTouchListener(DragTouchListener(onRightTopHandler))
        edgeLB.setOnTouchListener(DragTouchListener(onLeftBottomHandler))

        applyButton.setOnClickAction(ApplyHandler(this))
    }

    init {
        // Lets the framework skip this group's own drawing; the child views still draw.
        setWillNotDraw(true)
        inflate(context, R.layout.layout_draggable, this)
    }

    /**
     * Built from x and y, which are the layout position plus translation, so the rectangle follows
     * drags done through translation.
     */
    private fun computeRect(v: View): Rect {
        val xy = intArrayOf(0, 0)
        v.getLocationOnScreen(xy)
        return Rect(v.x.toInt(),
                v.y.toInt(),
                (v.x + v.width).toInt(),
                (y + v.height).toInt())
    }

    private fun refreshRect() {
        myRect = computeRect(this)
    }

    /**
     * Stores the last raw pointer position and reports only the movement since the previous event.
     * For example, a down at rawX 100 and then moves to 112 and 115 report 12 and then 3. Raw
     * coordinates are screen-relative, so they do not shift as the view moves under the finger.
     */
    private class DragTouchListener(private val onMoved: (Float, Float) -> Unit) : View.OnTouchListener {
        var dX = 0f
        var dY = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dX = event.rawX
                    dY = event.rawY
                    return false//let events drift down
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - dX
                    val deltaY = event.rawY - dY
                    dX = event.rawX
                    dY = event.rawY
                    onMoved.invoke(deltaX, deltaY)
                    return true
                }
                else -> return false
            }
        }


    }

    companion object {

        /**
         * Checks the rounded target against the bounds before changing anything. For example,
         * myRect (100,100,300,300) with delta (10.4,-3.6) becomes (110,96,310,296). If that target
         * is accepted, the translation takes the unrounded delta.
         */
        fun moveBy(v: DraggableView, deltaX: Float, deltaY: Float): Boolean {
            v.refreshRect()
            val targetRect = Rect(v.myRect)
            targetRect.apply {
                offset(deltaX.roundToInt(), deltaY.roundToInt())
            }
            return if (v.movementBounds.contains(targetRect)) {
                v.translationX += deltaX
                v.translationY += deltaY
                true
            } else {
                false
            }
        }

        /**
         * Only the right and bottom edges grow here. The bounds check uses the unclamped size, and
         * the new layout params are then raised to at least the minimum width and height.
         * Assigning them back requests a new layout.
         */
        fun resizeBy(v: DraggableView, deltaX: Float, deltaY: Float): Boolean {
            v.refreshRect()
            val targetRect = Rect(v.myRect)

            targetRect.right += deltaX.roundToInt()
            targetRect.bottom += deltaY.roundToInt()

            return if (v.movementBounds.contains(targetRect)) {
                val layoutParams = v.layoutParams
                layoutParams.width += deltaX.roundToInt()
                layoutParams.height += deltaY.roundToInt()
                layoutParams.width = layoutParams.width.coerceAtLeast(v.minimumWidth)
                layoutParams.height = layoutParams.height.coerceAtLeast(v.minimumHeight)

                v.layoutParams = layoutParams
                true
            } else {
                false
            }
        }

        /**
         * Gives callers outside the class access to the private refreshRect.
         */
        fun refreshBoundsStatic(v: DraggableView) = v.refreshRect()

        fun publishState(v: DraggableView) {

            val r = v.computeRect(v)
            // Both axes are divided by the bounds width. For example, width 1000 and rect
            // (250,100,750,600) give (0.25,0.1,0.75,0.6). A zero width gives infinite or NaN
            // values.
            val side = v.movementBounds.width().toFloat()
            val rectF = RectF(
                    r.left / side,
                    r.top / side,
                    r.right / side,
                    r.bottom / side)
            Timber.i("publishState: $rectF")
            v.onRectChanged?.invoke(rectF)
        }


    }

    /**
     * Centres the view through translation, using its current size. For example, bounds
     * (0,0,1000,800) and a 200×100 view give translations of 400 and 350. The result is centred
     * only when the view's layout left and top are 0. Before the first layout, the size is 0, so
     * the top-left corner lands on the centre.
     */
    fun setMovementBounds(value: Rect) {
        movementBounds = value
        translationX = movementBounds.centerX() - width / 2f
        translationY = movementBounds.centerY() - height / 2f
    }

    /**
     * The renamed JVM method avoids a signature clash with the property setter generated for
     * onRectChanged. A `(RectF?) -> Unit` can be stored here because it also accepts every
     * non-null RectF.
     */
    @JvmName("setOnRectChangedAction")
    fun setOnRectChanged(action: ((RectF?) -> Unit)?) {
        onRectChanged = action
    }
}
