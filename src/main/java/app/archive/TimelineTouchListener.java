/*
 * Sends touches to one of two TimelineView handlers chosen by kind: 0 goes to zoom-out and any
 * other value to zoom-in.
 */
package app.archive;

import android.view.MotionEvent;
import android.view.View;

import com.pelrafen.an3.views.timeline.TimelineView;

public final class TimelineTouchListener implements View.OnTouchListener {
    public final TimelineView timelineView;
    public final int kind;

    public TimelineTouchListener(TimelineView timelineView, int kind) {
        this.kind = kind;
        this.timelineView = timelineView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                TimelineView.onZoomOutTouch(timelineView, v, event);
                break;
            default:
                TimelineView.onZoomInTouch(timelineView, v, event);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
