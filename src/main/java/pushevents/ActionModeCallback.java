/*
 * Drives a contextual action mode for a list selection. On creation it keeps the mode, inflates
 * its menu and sets fixed title and subtitle strings, and menu clicks are forwarded to an
 * ActionModeListener. Every destroy clears the stored mode and tells the listener to clear its
 * selection. That includes a destroy caused by a click that finishes the mode and one caused by
 * finishActionMode.
 */
package pushevents;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

public final class ActionModeCallback implements ActionMode.Callback {
    private ActionModeListener listener;
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode; outside that window
     * finishActionMode does nothing.
     */
    private ActionMode actionMode;

    public ActionModeCallback(ActionModeListener onActionListener) {
        Intrinsics.checkNotNullParameter(onActionListener, "onActionListener");
        this.listener = onActionListener;
    }

    public final void finishActionMode() {
        ActionMode current = this.actionMode;
        if (current != null) {
            current.finish();
        }

    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(item, "item");
        boolean handled;
        // Only the select-all case keeps the mode open. The other three known ids call finish
        // after the listener action, which runs onDestroyActionMode and so clearSelection right
        // after.
        switch (item.getItemId()) {
            case 2131362120:
                this.listener.deleteSelected();
                mode.finish();
                handled = true;
                break;
            case 2131362121:
                this.listener.deleteFromMissingServers();
                mode.finish();
                handled = true;
                break;
            case 2131362439:
                this.listener.selectAll();
                handled = true;
                break;
            case 2131362440:
                this.listener.deselectAll();
                mode.finish();
                handled = true;
                break;
            // Unknown ids are still reported as handled.
            default:
                handled = true;
        }

        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        this.actionMode = mode;
        MenuInflater menuInflater = mode.getMenuInflater();
        if (menuInflater != null) {
            // Without an inflater nothing is inflated, but the mode still starts because true is
            // returned.
            menuInflater.inflate(2131623948, menu);
        }
        mode.setTitle("title");
        mode.setSubtitle("subtitle");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Returning false tells the framework the menu was not updated, so nothing is refreshed
        // here.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        // Dropping the reference stops finishActionMode from finishing a mode that has already
        // ended.
        this.actionMode = null;
        this.listener.clearSelection();
    }

    /**
     * deselectAll and both delete actions are always followed by mode.finish, so implementations
     * receive clearSelection immediately after them.
     */
    public interface ActionModeListener {
        void deleteSelected();

        void clearSelection();

        void deselectAll();

        void selectAll();

        void deleteFromMissingServers();
    }
}
