/*
 * Bottom-sheet behavior that, on each dependency change, reads the height of a view found by id in
 * the root and passes it to setExpandedOffset.
 */
package com.pelrafen.an3.screens.onecam

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelrafen.an3.views.LockableBottomSheetBehavior

class EventsBahavior(
        context: Context,
        attrs: AttributeSet?
) : LockableBottomSheetBehavior<View>(context, attrs) {

    override fun onDependentViewChanged(root: CoordinatorLayout, layEvents: View, layContent: View) : Boolean {
        val height = root.findViewById<View>(2131362841).height

        setExpandedOffset(height)

        // False reports that this call did not move the child itself.
        return false
    }
}
