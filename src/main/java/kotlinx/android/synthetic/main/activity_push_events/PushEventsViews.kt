package kotlinx.android.synthetic.main.activity_push_events

import android.app.Activity
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelrafen.an3.R
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.PinchRecyclerView

// The views of layout activity_push_events, each found by its id in the activity's content.

val Activity.toolbar: MyToolbar get() = findViewById(R.id.toolbar)

val Activity.rv: PinchRecyclerView get() = findViewById(R.id.rv)

val Activity.emptyView: View get() = findViewById(R.id.emptyView)

val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
