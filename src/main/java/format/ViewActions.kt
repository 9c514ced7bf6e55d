package format

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

// Kotlin extension forms of the view helpers the screens import from package format.

/** Runs [listener] on every click of this view. */
fun View.setOnClickAction(listener: () -> Unit) = setOnClickListener { listener() }

fun Fragment.toast(id: Int) = Toast.makeText(requireContext(), id, Toast.LENGTH_SHORT).show()

fun Fragment.toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

@JvmName("toastOn")
fun toast(fragment: Fragment, id: Int) = fragment.toast(id)
