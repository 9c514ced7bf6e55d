package helpers

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar

// Kotlin extension forms of the small screen helpers.

/** An indefinite Snackbar on this view with the message [id] and an action button [actionId] running [action]. */
fun View.showSnackbar(id: Int, actionId: Int, action: () -> Unit) {
    Snackbar.make(this, id, Snackbar.LENGTH_INDEFINITE).setAction(actionId) { action() }.show()
}

fun Activity.toast(id: Int) = Toast.makeText(this, id, Toast.LENGTH_SHORT).show()

fun Activity.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

/** Runs [action] on every click of this view. */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }
