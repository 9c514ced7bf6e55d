package app.touch;

import android.view.MotionEvent;

import kotlin.jvm.functions.Function1;

/**
 * The delayed half of a custom long click (LongClickTouchListener): once the finger has stayed
 * down long enough, hands the touch event that started it to the listener.
 */
public final class IntervalRunnable implements Runnable {

    private final Function1 listener;
    private final MotionEvent event;

    public IntervalRunnable(Function1 listener, MotionEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        listener.invoke(event);
    }
}
