/*
 * Gives typed access to the status screen's views under the fragment's root view. Each lookup is
 * done afresh through requireView() on every read, so reading one outside the fragment's view
 * lifetime throws IllegalStateException. The StatisticsItem properties and the two FlexboxLayout
 * containers all go through the same generic findViewById, whose type comes from the declared
 * property type.
 */
package kotlinx.android.synthetic.main.fragment_status

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.flexbox.FlexboxLayout
import com.pelrafen.an3.R
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.StatisticsItem

// The views of layout fragment_status, each found by its id in the fragment's view.

val Fragment.toolbar: MyToolbar get() = requireView().findViewById(R.id.toolbar)

/**
 * Storing the result in a local keeps one view object, while each read of this property looks it
 * up again.
 */
val Fragment.autoUpdater: SwipeRefreshLayout get() = requireView().findViewById(R.id.autoUpdater)

val Fragment.siTime: StatisticsItem get() = requireView().findViewById(R.id.siTime)

val Fragment.statistics1: StatisticsItem get() = requireView().findViewById(R.id.statistics1)

val Fragment.siRequests: StatisticsItem get() = requireView().findViewById(R.id.siRequests)

val Fragment.siStreams: StatisticsItem get() = requireView().findViewById(R.id.siStreams)

val Fragment.siData: StatisticsItem get() = requireView().findViewById(R.id.siData)

val Fragment.statistics4: StatisticsItem get() = requireView().findViewById(R.id.statistics4)

val Fragment.siCammeta: StatisticsItem get() = requireView().findViewById(R.id.siCammeta)

val Fragment.siPush: StatisticsItem get() = requireView().findViewById(R.id.siPush)

val Fragment.tvLicenseTitle: TextView get() = requireView().findViewById(R.id.tvLicenseTitle)

val Fragment.layLicenseItems: FlexboxLayout get() = requireView().findViewById(R.id.layLicenseItems)

val Fragment.tvDomainsTitle: TextView get() = requireView().findViewById(R.id.tvDomainsTitle)

val Fragment.layDomainItems: FlexboxLayout get() = requireView().findViewById(R.id.layDomainItems)
