/*
 * Click action bound to one adapter row. It computes the on-screen center of the holder's content
 * container and passes it, with the row position, to the presenter's fillItemPoint. fillItemPoint
 * either toggles selection or opens the event menu at that point.
 */
package pushevents;

import android.graphics.Point;
import android.view.View;

import alarm.event.ui.AlarmEventHolder;
import alarm.event.ui.ItemAccessor;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

final class ItemClickLambda extends Lambda implements kotlin.jvm.functions.Function0 {
    final PushEventsAdapter owner;
    final int position;
    final AlarmEventHolder holder;

    @Override
    public Object invoke() {
        ItemAccessor presenter = this.owner.getPresenter();
        int position = this.position;
        View view;
        Point point;
        view = this.holder.getContentContainer();
        if (view == null) {
            // A missing container sends a null point.
            point = null;
        } else {
            // Center of the view on screen
            int[] location = new int[]{0, 0};
            view.getLocationOnScreen(location);
            int x = location[0];
            int halfWidth = view.getWidth() / 2;
            int y = location[1];
            int halfHeight = view.getHeight() / 2;
            // For a view at screen (100, 300) sized 200x80 this gives (200, 340); the halves use
            // integer division.
            point = new Point(x + halfWidth, y + halfHeight);
        }

        presenter.fillItemPoint(position, point);
        return Unit.INSTANCE;
    }

    ItemClickLambda(PushEventsAdapter owner, int position, AlarmEventHolder holder) {
        super(0);
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }
}
