/*
 * One listener for both swipe-to-refresh and search-view close, each forwarded to a static method
 * of the activity; the id argument is unused.
 */
package pushevents;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrafen.an3.screens.push_events.PushEventsActivity;

public final class RefreshSearchListener implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnCloseListener {
    public final PushEventsActivity activity;

    public RefreshSearchListener(PushEventsActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        PushEventsActivity.onRefreshMenuClick(this.activity);
        // Returning true tells SearchView the close is handled, so its default behaviour is
        // skipped.
        return true;
    }

    @Override
    public void onRefresh() {
        PushEventsActivity.onSwipeRefresh(this.activity);
    }
}
