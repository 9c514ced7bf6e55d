package popup

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pelrafen.an3.R

/**
 * The popup of the manual camera order, opened at the "center" point of its arguments (screen
 * coordinates of the button that opened it). Its answer goes to the OnResultListener: true when
 * confirmed, false when cancelled.
 */
class PopupFragment : DialogFragment() {

    fun interface OnResultListener {
        fun onResult(confirmed: Boolean)
    }

    private var listener: OnResultListener? = null

    fun setOnResultListener(listener: OnResultListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.sorting_manual)
            .setMessage(R.string.sorting_manual_hint)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onResult(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onResult(false) }
            .create()
        val center = arguments?.getParcelable<Point>("center")
        if (center != null) {
            dialog.window?.attributes = dialog.window?.attributes?.apply {
                gravity = Gravity.TOP or Gravity.START
                x = center.x
                y = center.y
            }
        }
        return dialog
    }
}
