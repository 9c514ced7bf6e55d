package search

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView

/** Hides the soft keyboard when the search view closes; SearchView still clears and collapses itself. */
class SearchViewListener(private val activity: Activity) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        activity.currentFocus?.let { view ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        return false
    }
}
