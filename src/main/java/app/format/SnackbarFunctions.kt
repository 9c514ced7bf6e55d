package app.format

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * A short snackbar with the text id on the view; when an action is given, a button labelled
 * actionId runs it (its result is ignored). The same as UiExtensionsKt.showSnackbar, under the
 * top-level name the Kotlin screens import.
 */
fun showSnackbar(view: View, id: Int, actionId: Int, action: Function0<*>?) {
    val snackbar = Snackbar.make(view, view.resources.getText(id), Snackbar.LENGTH_SHORT)
    if (action != null) {
        snackbar.setAction(snackbar.context.getText(actionId)) { action.invoke() }
    }
    snackbar.show()
}
