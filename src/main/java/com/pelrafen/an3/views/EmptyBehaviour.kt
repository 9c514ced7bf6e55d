/*
 * A CoordinatorLayout behaviour that declares no dependency on any sibling, so its child never
 * receives dependent-view callbacks. The two-argument constructor lets the behaviour be set from
 * layout XML.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

class EmptyBehaviour : CoordinatorLayout.Behavior<View> {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return false
    }
}
