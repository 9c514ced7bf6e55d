/*
 * Implements a long press with a caller-chosen delay. ACTION_DOWN posts an IntervalRunnable
 * carrying the listener and the down event on the view's Handler after delayMillis, and ACTION_UP
 * or ACTION_CANCEL removes it. The listener therefore fires only if the press lasts the full
 * delay. Returning false lets the view's own touch handling continue.
 */
package app.format;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.touch.IntervalRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LongClickTouchListener implements View.OnTouchListener
{
    public LongClickTouchListener(View view, long delayMillis, Function1 listener)
    {
        this.view = view;
        this.delayMillis = delayMillis;
        this.listener = listener;
    }

    public final View view;
    public final long delayMillis;
    public final Function1 listener;
    private IntervalRunnable pendingRunnable;


    @Override
    public final boolean onTouch(View touchedView, MotionEvent event)
    {
        View targetView = this.view;
        long delayMillis = this.delayMillis;
        Function1 listener = this.listener;

        Intrinsics.checkNotNullParameter(targetView, "$this_setCustomLongClickListener");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        int action = event.getAction();
        switch(action)
        {
            // 0 is ACTION_DOWN. getHandler returns null when the view is not attached, so the view
            // must be attached to a window before touches arrive.
            case 0:
                Handler handler = targetView.getHandler();
                IntervalRunnable runnable = new IntervalRunnable(listener, event);
                // Only the most recently posted runnable is tracked. Move events are not handled,
                // so sliding the finger does not cancel the press.
                this.pendingRunnable = runnable;
                handler.postDelayed((Runnable) runnable, delayMillis);
                break;
            // ACTION_UP and ACTION_CANCEL drop the pending runnable posted by this listener.
            case 1:
            case 3:
                if (this.pendingRunnable != null)
                {
                    targetView.getHandler().removeCallbacks((Runnable) this.pendingRunnable);
                    this.pendingRunnable = null;
                }
        }

        return false;
    }
}
