package app.elverel

import com.pelrafen.an3.model.Sorting
import popup.PopupFragment

/**
 * Takes the answer of the manual-sort popup: once it is confirmed the cameras are sorted by the
 * manual order again, so the list shows the order just set.
 */
class SortPopupListener(private val fragment: ElverelFragment) : PopupFragment.OnResultListener {
    override fun onResult(confirmed: Boolean) {
        if (confirmed) fragment.presenter.setSortingMode(Sorting.Cameras.Manual)
    }
}
