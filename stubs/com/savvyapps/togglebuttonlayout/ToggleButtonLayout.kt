package com.savvyapps.togglebuttonlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MenuInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupMenu

/** Stand-in for com.savvyapps.togglebuttonlayout.ToggleButtonLayout: a LinearLayout of toggle buttons (from app:menu or addToggle), single selection unless app:multipleSelection. */
open class ToggleButtonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val buttons = LinkedHashMap<Int, Button>()
    private val toggleList = ArrayList<Toggle>()
    private var multipleSelection = false
    private var allowDeselection = true

    var onToggledListener: ((toggleButtonLayout: ToggleButtonLayout, toggle: Toggle, selected: Boolean) -> Unit)? = null

    val toggles: List<Toggle>
        get() = toggleList.toList()

    init {
        orientation = HORIZONTAL
        var menuRes = 0
        for (i in 0 until (attrs?.attributeCount ?: 0)) {
            // Attributes are matched by their names in the tag's own XML only, so values set
            // through a style or theme are never seen here, unlike the styled-attribute lookup the
            // library uses.
            when (attrs!!.getAttributeName(i)) {
                "menu" -> menuRes = attrs.getAttributeResourceValue(i, 0)
                "multipleSelection" -> multipleSelection = attrs.getAttributeBooleanValue(i, false)
                "allowDeselection" -> allowDeselection = attrs.getAttributeBooleanValue(i, true)
            }
        }
        if (menuRes != 0) {
            val menu = PopupMenu(context, this).menu
            MenuInflater(context).inflate(menuRes, menu)
            for (i in 0 until menu.size()) menu.getItem(i).let { addToggle(Toggle(it.itemId, it.icon, it.title)) }
        }
    }

    fun addToggle(toggle: Toggle) {
        val button = Button(context)
        button.id = toggle.id
        button.text = toggle.title
        button.setCompoundDrawablesWithIntrinsicBounds(toggle.icon, null, null, null)
        button.setOnClickListener { onToggleClicked(toggle) }
        buttons[toggle.id] = button
        toggleList.add(toggle)
        addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        show(toggle)
    }

    fun removeToggle(toggleId: Int) {
        toggleList.removeAll { it.id == toggleId }
        buttons.remove(toggleId)?.let { removeView(it) }
    }

    /** Sets a toggle's state without calling the listener; ids not in this layout are ignored. */
    fun setToggled(toggleId: Int, toggled: Boolean) {
        val toggle = toggleList.firstOrNull { it.id == toggleId } ?: return
        if (toggled && !multipleSelection) toggleList.filter { it !== toggle && it.isSelected }.forEach { it.isSelected = false; show(it) }
        toggle.isSelected = toggled
        show(toggle)
    }

    private fun onToggleClicked(toggle: Toggle) {
        setToggled(toggle.id, !(toggle.isSelected && (allowDeselection || multipleSelection)))
        onToggledListener?.invoke(this, toggle, toggle.isSelected)
    }

    private fun show(toggle: Toggle) {
        buttons[toggle.id]?.apply {
            isSelected = toggle.isSelected
            alpha = if (toggle.isSelected) 1f else 0.6f
        }
    }
}
