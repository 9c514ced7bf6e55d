/*
 * Gives typed access to the servers screen's views through Activity.findViewById, which searches
 * the window's content. The lookups work only once the layout is set as the content, and nothing
 * is cached between reads.
 */
package kotlinx.android.synthetic.main.servers_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.pelrafen.an3.R
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.RecyclerViewVsEmptyView
import com.pelrafen.an3.views.connectionView.ConnectionView

// The views of layout servers_activity, each found by its id in the activity's content.

val Activity.toolbar: MyToolbar get() = findViewById(R.id.toolbar)

val Activity.recyclerView: RecyclerViewVsEmptyView get() = findViewById(R.id.recyclerView)

val Activity.bottomAppbar: BottomAppBar get() = findViewById(R.id.bottomAppbar)

val Activity.emptyView: View get() = findViewById(R.id.emptyView)

val Activity.laySwipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.laySwipeRefresh)

val Activity.connectionView: ConnectionView get() = findViewById(R.id.connectionView)

/**
 * This is a TextView of the activity itself, separate from the tvVersion field each
 * ServerItemHolder finds in its own row.
 */
val Activity.tvVersion: TextView get() = findViewById(R.id.tvVersion)
