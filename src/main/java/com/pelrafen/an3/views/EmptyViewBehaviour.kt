/*
 * A CoordinatorLayout behaviour that sets the child's height to the space below the AppBarLayout
 * it depends on, each time the bar moves or resizes.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class EmptyViewBehaviour : CoordinatorLayout.Behavior<View> {

    constructor()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val bar = dependency as AppBarLayout

        // bar.y includes translation, so a 1920 px parent with the bar at y −100 and 300 px high
        // gives bottom 200 and a child height of 1720.
        val bottom = bar.y + bar.height
        val screenHeight = parent.height

        val newHeight = (screenHeight - bottom).toInt()

        child.layoutParams?.height = newHeight
        child.requestLayout()
        return false
    }
}
