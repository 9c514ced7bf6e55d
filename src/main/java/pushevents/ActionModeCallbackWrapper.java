package pushevents;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import z7.k_2;

/**
 * All standard callbacks are forwarded unchanged. Callback2 adds onGetContentRect, which the
 * framework uses to position floating action modes.
 */
public final class ActionModeCallbackWrapper extends ActionMode.Callback2 {
    private final ActionMode.Callback callback;

    public ActionModeCallbackWrapper(ActionMode.Callback callback) {
        k_2.e(callback, "callback");
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        k_2.e(mode, "mode");
        k_2.e(menu, "menu");
        return this.callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        k_2.e(mode, "mode");
        k_2.e(menu, "menu");
        return this.callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        k_2.e(mode, "mode");
        k_2.e(item, "item");
        return this.callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        k_2.e(mode, "mode");
        this.callback.onDestroyActionMode(mode);
    }

    // Reports an empty content rect
    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        // mode and view are not used; only outRect is written.
        k_2.e(outRect, "outRect");
        outRect.set(new Rect());
    }
}
