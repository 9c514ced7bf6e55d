/*
 * Keeps a view directly under an AppBarLayout as the bar scrolls, but never higher than the status
 * bar height plus the view's top margin. The status bar height is read once from the platform's
 * status_bar_height dimension when the behaviour is built from XML; the no-argument constructor
 * leaves it at 0.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

class DateViewBehaviour : CoordinatorLayout.Behavior<View> {
    private var statusBarHeight = 0f

    constructor() : super()
    constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
        val resourceId = c.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        // If the platform resource is not found, the id is 0 and the height falls back to 0. The
        // dimension is truncated to whole pixels.
        statusBarHeight = if (resourceId > 0) c.resources.getDimension(resourceId).toInt().toFloat() else 0f
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View,
                                          dependency: View): Boolean {
        // Only AppBarLayout siblings trigger onDependentViewChanged.
        return dependency is AppBarLayout
    }

    /*
    * Place the view right below the app bar, but never above
    * the status bar plus its own top margin
    * */
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val a = dependency as AppBarLayout
        child.y = a.y + a.height.toFloat()
        // For example, an app bar at y -150 with height 200 puts the view at 50, and a status bar
        // of 24 plus a margin of 8 gives a floor of 32, so 50 is kept. Once the bar scrolls to y
        // -200, the view stops at 32.
        val i = Math.max(child.y,
                statusBarHeight +
                        if (child.layoutParams is ViewGroup.MarginLayoutParams) {
                            (child.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                        } else 0)
        child.y = i.toFloat()
        child.requestLayout()
        return false
    }
}
