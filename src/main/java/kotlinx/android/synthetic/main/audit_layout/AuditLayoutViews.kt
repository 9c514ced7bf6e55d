/*
 * Gives the fragment typed access to the views of the audit screen by id. Each property calls
 * requireView() and findViewById on every read and caches nothing, so reading one before the
 * fragment has a view, or after that view is destroyed, throws IllegalStateException. The element
 * type is inferred from the property's declared type at each call.
 */
package kotlinx.android.synthetic.main.audit_layout

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelrafen.an3.R
import com.pelrafen.an3.views.EventFilterRow
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.RecyclerViewVsEmptyView

// The views of layout audit_layout, each found by its id in the fragment's view.

val Fragment.appBar: AppBarLayout get() = requireView().findViewById(R.id.appBar)

/**
 * The same property names exist in the other layout packages, so which view a call resolves to
 * depends on which package is imported.
 */
val Fragment.toolbar: MyToolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.btnFilter: FloatingActionButton get() = requireView().findViewById(R.id.btnFilter)

val Fragment.btnApply: FloatingActionButton get() = requireView().findViewById(R.id.btnApply)

val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)

val Fragment.recyclerView: RecyclerViewVsEmptyView get() = requireView().findViewById(R.id.recyclerView)

val Fragment.txtEmpty: TextView get() = requireView().findViewById(R.id.txtEmpty)

val Fragment.cardProgress: View get() = requireView().findViewById(R.id.cardProgress)

val Fragment.tvCountEvents: TextView get() = requireView().findViewById(R.id.tvCountEvents)

/**
 * Typed only as ViewGroup, whatever subclass the layout declares at this id.
 */
val Fragment.layBottomSheet: ViewGroup get() = requireView().findViewById(R.id.layBottomSheet)

val Fragment.frFilterByTime: EventFilterRow get() = requireView().findViewById(R.id.frFilterByTime)

val Fragment.frFilterByTimeFrom: EventFilterRow get() = requireView().findViewById(R.id.frFilterByTimeFrom)

val Fragment.frFilterByTimeTo: EventFilterRow get() = requireView().findViewById(R.id.frFilterByTimeTo)

val Fragment.rowFilterName: EventFilterRow get() = requireView().findViewById(R.id.rowFilterName)

val Fragment.chipGroup: ChipGroup get() = requireView().findViewById(R.id.chipGroup)
