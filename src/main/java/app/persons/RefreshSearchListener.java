/*
 * Forwards two list-screen events to the owning PersonsListFragment. A swipe refresh requests a
 * refresh, and closing the search view puts the persons back into the adapter.
 */
package app.persons;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshSearchListener implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnCloseListener {

	public final PersonsListFragment owner;

	@Override
	public void onRefresh() {
		PersonsListFragment.requestRefresh(this.owner);
	}

	@Override
	public boolean onClose() {
		PersonsListFragment.applyPersonsToAdapter(this.owner);
		// Returning true tells SearchView that the close was handled, so it skips its default
		// clearing and collapsing.
		return true;
	}

	public RefreshSearchListener(PersonsListFragment owner, int kind) {
		this.owner = owner;
	}
}
