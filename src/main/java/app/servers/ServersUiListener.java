/*
 * Forwards the search view's close and the swipe-to-refresh gesture to static handlers on
 * ServersActivity.
 */
package app.servers;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrafen.an3.screens.servers.ServersActivity;

public final class ServersUiListener implements SearchView.OnCloseListener, SwipeRefreshLayout.OnRefreshListener {

    public final ServersActivity activity;

    public ServersUiListener(final ServersActivity activity, final int index) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        ServersActivity.onSearchClosed(activity);
        // Returning true marks the close as handled, so SearchView skips its default clearing and
        // collapsing.
        return true;
    }

    @Override
    public void onRefresh() {
        ServersActivity.onRefreshSwipe(activity);
    }
}
