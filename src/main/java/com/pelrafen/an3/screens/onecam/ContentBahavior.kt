/*
 * Makes the main content view depend on the view with id one_cam_evts_container. Each time that
 * view moves, the content's bottom margin is set to the distance from that view's top to the
 * root's bottom. This happens only while the view sits in the lower half of the root.
 */
package com.pelrafen.an3.screens.onecam

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelrafen.an3.R

class ContentBahavior(
        context: Context,
        attrs: AttributeSet?
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.one_cam_evts_container
    }

    override fun onDependentViewChanged(root: CoordinatorLayout, layContent: View, bottomSheet: View) : Boolean {
        // For example, with a root height of 1000 the half is 500, and a sheet at y 700 passes 700
        // > 499, giving a bottom margin of 1000 − 700 = 300.
        val half = root.height / 2

        // Keep the content above the bottom sheet while the sheet is in the lower half
        if (bottomSheet.y > half - 1) {
            val params = layContent.layoutParams as CoordinatorLayout.LayoutParams
            params.bottomMargin = root.height - bottomSheet.top
            layContent.layoutParams = params
        }
        // True reports to CoordinatorLayout that the child's layout may have changed.
        return true
    }
}
