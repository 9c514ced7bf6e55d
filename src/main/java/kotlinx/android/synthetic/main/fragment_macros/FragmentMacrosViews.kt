package kotlinx.android.synthetic.main.fragment_macros

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelrafen.an3.R
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.RecyclerViewVsEmptyView

// The views of layout fragment_macros, each found by its id in the fragment's view; list_title and
// macro_image are the title and star of the first macro row (item_macro_action) in the list.

val Fragment.toolbar: MyToolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.rvItems: RecyclerViewVsEmptyView get() = requireView().findViewById(R.id.rvItems)

val Fragment.empty_view: View get() = requireView().findViewById(R.id.empty_view)

val Fragment.list_title: TextView get() = requireView().findViewById(R.id.tvTitle)

val Fragment.macro_image: ImageView get() = requireView().findViewById(R.id.btnStar)
