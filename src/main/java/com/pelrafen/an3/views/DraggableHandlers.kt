package com.pelrafen.an3.views

/*
 * The handlers of DraggableView (the area-zoom frame), written from its calls: each takes the finger's
 * move since the last event (dx, dy) from one handle and moves or resizes the frame through
 * DraggableView's companion, which keeps it inside its movement bounds. A corner that is not the
 * bottom-right one moves the frame by the part of the move that shifts its left or top edge and
 * resizes it by the opposite amount, so that the other edges stay put.
 */

/** The frame itself: moves it. */
internal class MoveHandler(private val view: DraggableView) : (Float, Float) -> Unit {
    override fun invoke(dx: Float, dy: Float) {
        DraggableView.moveBy(view, dx, dy)
    }
}

/** The bottom-right corner: grows or shrinks the frame. */
internal class ResizeHandler(private val view: DraggableView) : (Float, Float) -> Unit {
    override fun invoke(dx: Float, dy: Float) {
        DraggableView.resizeBy(view, dx, dy)
    }
}

/** The top-left corner: left and top edges follow the finger. */
internal class LeftTopHandler(private val view: DraggableView) : (Float, Float) -> Unit {
    override fun invoke(dx: Float, dy: Float) {
        if (DraggableView.moveBy(view, dx, dy)) DraggableView.resizeBy(view, -dx, -dy)
    }
}

/** The top-right corner: right and top edges follow the finger. */
internal class RightTopHandler(private val view: DraggableView) : (Float, Float) -> Unit {
    override fun invoke(dx: Float, dy: Float) {
        if (DraggableView.moveBy(view, 0f, dy)) DraggableView.resizeBy(view, dx, -dy)
    }
}

/** The bottom-left corner: left and bottom edges follow the finger. */
internal class LeftBottomHandler(private val view: DraggableView) : (Float, Float) -> Unit {
    override fun invoke(dx: Float, dy: Float) {
        if (DraggableView.moveBy(view, dx, 0f)) DraggableView.resizeBy(view, -dx, dy)
    }
}

/** The apply button: publishes the frame's rect to the listener (an area zoom). */
internal class ApplyHandler(private val view: DraggableView) : () -> Unit {
    override fun invoke() {
        DraggableView.publishState(view)
    }
}
