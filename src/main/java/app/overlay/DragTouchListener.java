/*
 * Forwards every touch on a view to FloatingCameraWindow.handleTouch, together with the layout
 * params and context captured at construction.
 */
package app.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class DragTouchListener implements View.OnTouchListener {
    public final Context context;
    public final WindowManager.LayoutParams layoutParams;
    public final FloatingCameraWindow owner;

    public DragTouchListener(FloatingCameraWindow floatingCameraWindow, WindowManager.LayoutParams layoutParams, Context context) {
        this.owner = floatingCameraWindow;
        this.layoutParams = layoutParams;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.owner.handleTouch(this.layoutParams, this.context, view, motionEvent);
        // Returning true consumes the event, so the view keeps receiving the move and up events of
        // the same gesture.
        return true;
    }
}
