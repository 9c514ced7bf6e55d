/*
 * Routes a menu click to a servers-screen action chosen by the index fixed at construction, so one
 * listener class serves several menu items. Indexes 0, 1 and 4, and every index outside 0 to 6, go
 * to static handlers on ServersActivity. Indexes 2, 3 and 5 start activities by class name, and 6
 * shows the event updater dialog.
 */
package app.servers;

import android.content.Intent;
import android.view.MenuItem;

import app.eventsettings.EventsUpdaterFragment;


import com.pelrafen.an3.screens.servers.ServersActivity;



public final class ServersMenuListener implements MenuItem.OnMenuItemClickListener {

    public final ServersActivity activity;

    /**
     * Fixed for each listener; the clicked MenuItem plays no part in choosing the action.
     */
    public final int index;

    public ServersMenuListener(final ServersActivity activity, final int index) {
        this.index = index;

        switch (index) {
            default:
                this.activity = activity;
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Every branch returns true to mark the click as handled. Negative indexes and indexes
        // above 6 fall to default, which exports the connection settings.
        switch (index) {
            case 0:
                ServersActivity.onAddServerMenuClick(activity, item);
                return true;
            case 1:
                ServersActivity.onCloudClick(activity, item);
                return true;
            case 2:
                final var activity2 = activity;
                final var i = ServersActivity.defaultState;
                // The target is named only by a class name string, so it is resolved when the
                // intent starts, not when this code is built.
                activity2.startActivity(new Intent().setClassName(activity2, "com.pelrafen.an3.screens.settings.SettingsActivity"));
                return true;
            case 3:
                final var activity3 = activity;
                final var i2 = ServersActivity.defaultState;
                activity3.startActivity(new Intent().setClassName(activity3, "com.pelrafen.an3.screens.push_events.PushEventsActivity"));
                return true;
            case 4:
                ServersActivity.onTutorHelpClick(activity, item);
                return true;
            case 5:
                final var activity4 = activity;
                final var i3 = ServersActivity.defaultState;
                activity4.startActivity(new Intent().setClassName(activity4, "com.pelrafen.an3.screens.testActivity.TestActivity"));
                return true;
            case 6:
                final var activity5 = activity;
                final var i4 = ServersActivity.defaultState;
                // Shown on the activity's support fragment manager under this tag, which can be
                // used to find the dialog there.
                new EventsUpdaterFragment().show(activity5.getSupportFragmentManager(), "event updater");
                return true;
            default:
                ServersActivity.exportConnectionSettings(activity, item);
                return true;
        }
    }

}
