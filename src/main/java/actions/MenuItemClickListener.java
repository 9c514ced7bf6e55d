/*
 * Menu click listener for ActionsFragment that routes by kind: 0 goes to onTutorMenuClick and any
 * other value goes to onAddActionClick. Both paths return true, which reports the click as
 * consumed.
 */
package actions;

import android.view.MenuItem;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final ActionsFragment owner;

    public MenuItemClickListener(ActionsFragment actionsFragment, int i) {
        this.kind = i;
        this.owner = actionsFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                ActionsFragment.onTutorMenuClick(this.owner, menuItem);
                return true;
            default:
                ActionsFragment.onAddActionClick(this.owner, menuItem);
                return true;
        }
    }
}
