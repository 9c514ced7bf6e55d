/*
 * Menu click listener shared by two fragments, chosen by the constructor used. For an
 * EventsFragment it returns whatever onToolbarMenuClick decides. For an EventsChildFragment it
 * calls onTutorMenuSelected and always reports the click as handled.
 */
package app.alarm.events;

import android.view.MenuItem;

import app.ui.EventsChildFragment;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final Object target;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.type) {
            case 0:
                return EventsFragment.onToolbarMenuClick((EventsFragment) this.target, menuItem);
            default:
                EventsChildFragment.onTutorMenuSelected((EventsChildFragment) this.target, menuItem);
                return true;
        }
    }

    public MenuItemClickListener(EventsChildFragment eventsChildFragment) {
        this.type = 1;
        this.target = eventsChildFragment;
    }

    public MenuItemClickListener(EventsFragment eventsFragment) {
        this.type = 0;
        this.target = eventsFragment;
    }
}
