/*
 * Adapts a plain ActionMode.Callback to Callback2 so it can serve a floating action mode. The four
 * standard callbacks pass straight through to the wrapped callback, and only onGetContentRect is
 * answered here.
 */
package pushevents;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ActionModeCallbackWrapper extends ActionMode.Callback2 {
    private final ActionMode.Callback callback;

    public ActionModeCallbackWrapper(ActionMode.Callback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        // The wrapped callback's return value is passed back unchanged, so it still decides
        // whether the mode starts.
        return this.callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        return this.callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(item, "item");
        return this.callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.callback.onDestroyActionMode(mode);
    }

    // Reports an empty content rect
    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        // Overwrites whatever the caller placed in outRect; mode and view are not used, and only
        // outRect is null-checked.
        outRect.set(new Rect());
    }
}
