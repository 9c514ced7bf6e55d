/*
 * Forwards each Window.Callback method it overrides to a wrapped delegate unchanged, returning the
 * delegate's result. Because the class and these methods are not final, a subclass can override
 * single events and call super to keep the pass-through for them.
 */
package app.window;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

@SuppressWarnings("unused")
public class WindowCallbackWrapper implements Window.Callback {

    /**
     * The delegate, non-null after construction and never reassigned.
     */
    final Window.Callback callback;

    public WindowCallbackWrapper(Window.Callback callback) {
        // Rejecting null here means no forwarding method needs a null check, and a missing
        // callback fails when it is wrapped rather than on the first dispatched event.
        if (callback == null) {
            throw new IllegalArgumentException("Window callback may not be null");
        }
        this.callback = callback;
    }

    /**
     * Returns the wrapped delegate so a caller can reach or reinstall the original callback.
     */
    public final Window.Callback getCallback() {
        return callback;
    }

    /**
     * The delegate's boolean is returned as is; in Window.Callback, true means the event was
     * consumed.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return callback.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return callback.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return callback.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return callback.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return callback.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return callback.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        callback.onActionModeFinished(actionMode);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        callback.onActionModeStarted(actionMode);
    }

    @Override
    public void onAttachedToWindow() {
        callback.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        callback.onContentChanged();
    }

    /**
     * The int is the panel feature id; the delegate's true or false decides whether the panel menu
     * is shown.
     */
    @Override
    public boolean onCreatePanelMenu(int i, Menu menu) {
        return callback.onCreatePanelMenu(i, menu);
    }

    @Override
    public View onCreatePanelView(int i) {
        // A null from the delegate lets the window create its default panel view.
        return callback.onCreatePanelView(i);
    }

    @Override
    public void onDetachedFromWindow() {
        callback.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int i, MenuItem menuItem) {
        return callback.onMenuItemSelected(i, menuItem);
    }

    @Override
    public boolean onMenuOpened(int i, Menu menu) {
        return callback.onMenuOpened(i, menu);
    }

    @Override
    public void onPanelClosed(int i, Menu menu) {
        callback.onPanelClosed(i, menu);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        callback.onPointerCaptureChanged(hasCapture);
    }

    /**
     * A false from the delegate keeps the panel from being shown.
     */
    @Override
    public boolean onPreparePanel(int id, View view, Menu menu) {
        return callback.onPreparePanel(id, view, menu);
    }

    @Override
    public void onProvideKeyboardShortcuts(
        List<KeyboardShortcutGroup> data,
        Menu menu,
        int deviceId
    ) {
        callback.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    /**
     * Each search overload forwards to the matching overload on the delegate, so both entry points
     * reach it.
     */
    @Override
    public boolean onSearchRequested() {
        return callback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return callback.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        callback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        callback.onWindowFocusChanged(hasFocus);
    }

    /**
     * A null from the delegate lets the system handle the action mode itself.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback actionModeCallback) {
        return callback.onWindowStartingActionMode(actionModeCallback);
    }

    /**
     * The type argument distinguishes primary from floating action modes and is passed on
     * unchanged.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback actionCallback, int type) {
        return callback.onWindowStartingActionMode(actionCallback, type);
    }

}
