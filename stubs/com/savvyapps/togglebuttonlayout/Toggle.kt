package com.savvyapps.togglebuttonlayout

import android.graphics.drawable.Drawable

/** Stand-in for com.savvyapps.togglebuttonlayout.Toggle: one button of a ToggleButtonLayout (id, icon, title, selected state). */
data class Toggle(val id: Int, val icon: Drawable?, val title: CharSequence?) {
    var isSelected: Boolean = false
}
