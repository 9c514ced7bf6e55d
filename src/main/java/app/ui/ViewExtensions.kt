package app.ui

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip

/*
 * The extension spellings the map screen (app/map/MapsFragment) imports from app.ui, over the
 * app.format and format helpers.
 */

/** A checkable chip coloured after its name, with a count badge unless count is below zero. */
fun Context.createChip(name: String, id: Int, count: Int, onClickAction: (Chip) -> Unit): Chip =
    app.format.createChip(this, name, id, count, onClickAction)

/** A short snackbar with the text id on this view. */
fun View.snackbar(id: Int) = app.format.showSnackbar(this, id, 0, null)

/** A short toast of the text id over this fragment's screen. */
fun Fragment.toast(id: Int) = format.toast(this, id)
