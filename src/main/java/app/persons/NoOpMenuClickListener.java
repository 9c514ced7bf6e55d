/*
 * A menu click listener that does nothing except return true, which tells Android the click was
 * handled. One shared instance is used.
 */
package app.persons;

import android.view.MenuItem;

public final class NoOpMenuClickListener implements MenuItem.OnMenuItemClickListener {
	public static final NoOpMenuClickListener INSTANCE;

	@Override
	public final boolean onMenuItemClick(final MenuItem menuItem) {
		int flags = PersonsListFragment.DEFAULT_FLAGS;
		return true;
	}

	private NoOpMenuClickListener() {
	}

	static {
		NoOpMenuClickListener listener = new NoOpMenuClickListener();
		INSTANCE = listener;
	}
}
