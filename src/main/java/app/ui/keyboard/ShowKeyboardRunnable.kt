/*
 * Focuses an EditText and asks the input method to show the soft keyboard for it, using the
 * dialog's window context.
 */
package app.ui.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog as MapMode

internal class ShowKeyboardRunnable(private val view: View, private val holder: MapMode) : Runnable {

    override fun run() {
        val editView = view as EditText
        // Focus comes first because the keyboard is shown for the focused view.
        editView.requestFocus()
        val imm = holder.windowContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT)
    }

}
