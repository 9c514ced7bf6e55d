/*
 * A table row showing a filter header and its value, with a clear button and a clickable value
 * area. Text comes from XML attributes at inflation and later from the setters.
 * setValueAndShowClear reveals the clear button and setEmptyText hides it, while a click on the
 * button hides it before running the clear listener. The onClear and onContentClick properties
 * install their listeners through the set...Listener functions, and the alias functions forward to
 * the same code.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TableRow
import android.widget.TextView
import app.di.StyleableAttrs
import format.setOnClickAction
import com.pelrafen.an3.R

/**
 * Событие в фильтре представлено заголовоком и значением
 */
class EventFilterRow @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    TableRow(context, attrs) {

    private val layContent: ViewGroup
    private val valueView: TextView
    private val clearButton: ImageButton
    private val headerView: TextView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_filter_row, this, true)
        layContent = findViewById(R.id.layContent)
        valueView = findViewById(R.id.tvValue)
        clearButton = findViewById(R.id.btnClear)
        headerView = findViewById(R.id.tvHeader)

        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, StyleableAttrs.EventFilterRow)
            // Index 2 is the value and 0 the header; when attrs is given, both must be set, since
            // a missing one makes getString return null and !! throw.
            val value = array.getString(2)!!
            val header = array.getString(0)!!
            array.recycle()

            setValue(value)
            headerView.text = header

        }
    }

    /** Called after the clear button hides itself; assigning it sets the clear listener. */
    var onClear: (() -> Unit)? = null
        set(value) {
            field = value
            // The property initialiser does not run this setter, so the clear button has no
            // listener until onClear is assigned or setOnClearListener is called; assigning null
            // still installs a listener that only hides the button.
            setOnClearListener { value?.invoke() }
        }

    /** Called on a click on the value area; assigning it sets the content listener. */
    var onContentClick: (() -> Unit)? = null
        set(value) {
            field = value
            setOnContentClickListener { value?.invoke() }
        }

    fun setOnClearListener(listener: () -> Unit) {
        clearButton.setOnClickAction {
            clearButton.visibility = GONE
            listener()
        }
    }

    fun setOnContentClickListener(listener: () -> Unit) {
        layContent.setOnClickAction { listener() }
    }

    /**
     * Routes programmatic clicks to the value area, so they reach the content listener.
     */
    override fun callOnClick(): Boolean {
        return layContent.callOnClick()
    }

    fun setValueFromResource(stringRes: Int) {
        setValue(context.getString(stringRes))
    }

    fun setValue(value: String) {
        valueView.text = value
    }

    fun setValueAndShowClear(value: String) {
        valueView.text = value
        clearButton.visibility = VISIBLE
    }

    /* The names the events screen calls these by. */

    fun setOnSelectListener(listener: () -> Unit) = setOnContentClickListener(listener)

    fun setValueRes(stringRes: Int) = setValueFromResource(stringRes)

    fun setValueText(value: String) = setValueAndShowClear(value)

    /** The prompt shown while nothing is chosen; there is nothing to clear then. */
    fun setEmptyText(value: String) {
        setValue(value)
        clearButton.visibility = GONE
    }

    override fun setEnabled(enabled: Boolean) {
        // Child views do not inherit the enabled state, so each one is set here; a disabled row is
        // also drawn at half opacity.
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
        layContent.isEnabled = enabled
        valueView.isEnabled = enabled
        headerView.isEnabled = enabled
        clearButton.isEnabled = enabled
    }

}
