/*
 * A shared touch listener that asks the parent not to intercept on every event, so a nested view
 * keeps the gesture. It drops that request on ACTION_UP and returns false so the view still
 * handles the event.
 */
package app.format;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class DisallowInterceptTouchListener implements View.OnTouchListener
{
    private DisallowInterceptTouchListener() {}

    public static final app.format.DisallowInterceptTouchListener INSTANCE = new app.format.DisallowInterceptTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ViewParent viewParent = view.getParent();
        viewParent.requestDisallowInterceptTouchEvent(true);

        // Masking with 0xff is ACTION_MASK, which strips the pointer index, and 1 is ACTION_UP.
        int action = event.getAction() & 0xff;
        if (action == 1)
            viewParent.requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
