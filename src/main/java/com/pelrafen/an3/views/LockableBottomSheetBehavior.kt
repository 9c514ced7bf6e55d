/*
 * A BottomSheetBehavior whose user dragging can be switched off. While draggingEnabled is false,
 * each touch and nested-scroll callback here skips the base behaviour and reports nothing handled,
 * so neither touches nor scrolling content move the sheet. State changes made in code are not
 * overridden and still go through the base class. The flag is read on each event, so
 * setDraggingEnabled applies from the next one.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Отключаемый BottomSheet
 */
open class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    private var draggingEnabled = true

    constructor()

    /**
     * This constructor lets the behaviour be declared in XML through layout_behavior.
     */
    constructor(context: Context, attrs: AttributeSet?, ) : super(context, attrs)

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (draggingEnabled) {
            super.onInterceptTouchEvent(parent, child, event)
        } else {
            // Returning false leaves touches to the sheet's children.
            false
        }
    }

    fun setDraggingEnabled(enabled: Boolean) {
        draggingEnabled = enabled
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float,
                                  velocityY: Float): Boolean {
        return if (draggingEnabled) {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        } else {
            false
        }
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int,
                                   consumed: IntArray, type: Int) {
        // Skipping the base call leaves consumed untouched, so the scrolling child keeps the whole
        // delta and the sheet does not move.
        if (draggingEnabled) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View,
                                     target: View, nestedScrollAxes: Int, type: Int): Boolean {
        return if (draggingEnabled) {
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type)
        } else {
            // Declining the nested scroll means the behaviour gets no further nested callbacks for
            // that gesture.
            false
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (draggingEnabled) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (draggingEnabled) {
            super.onTouchEvent(parent, child, event)
        } else {
            false
        }
    }
}
