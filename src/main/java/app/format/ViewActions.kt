package app.format

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import com.google.android.material.chip.Chip

/*
 * The Kotlin spellings of UiExtensionsKt.setOnClickAction and ChipFactory.createChip.
 */

/** A click on view runs listener. */
fun setOnClickAction(view: View, listener: () -> Unit) = UiExtensionsKt.setOnClickAction(view, listener)

@JvmName("setOnClickActionOn")
fun View.setOnClickAction(listener: () -> Unit) = UiExtensionsKt.setOnClickAction(this, listener)

/** A checkable chip coloured after its name, with a count badge unless count is below zero. */
fun createChip(context: Context, name: String, id: Int, count: Int, onClickAction: (Chip) -> Unit): Chip =
    ChipFactory.createChip(materialContext(context), name, id, count, onClickAction)

/**
 * Material chips need a Theme.MaterialComponents theme; under a plain AppCompat theme the chip gets
 * the Material bridge theme on top of the screen's.
 */
private fun materialContext(context: Context): Context {
    val attrs = context.obtainStyledAttributes(intArrayOf(com.google.android.material.R.attr.colorPrimaryVariant))
    val isMaterial = attrs.hasValue(0)
    attrs.recycle()
    return if (isMaterial) context else ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light_Bridge)
}

/** Whether this app may draw over other apps (always before API 23). */
fun Context.canDrawOverlays(): Boolean = UiExtensionsKt.canDrawOverlays(this)

/** A short toast of text over this fragment's screen. */
fun androidx.fragment.app.Fragment.toast(text: String) =
    android.widget.Toast.makeText(requireContext(), text, android.widget.Toast.LENGTH_SHORT).show()
