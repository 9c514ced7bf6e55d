/*
 * Tap action for an event row. If the controller has an onTap callback, the tap goes only to that
 * callback, with the event and its list index. Otherwise, unless the list is in TAPE view mode,
 * the player is asked to show the event popup anchored at the row's centre on screen. In TAPE mode
 * with no callback the tap does nothing.
 */
package app.alarm.events;

import android.graphics.Point;
import android.view.View;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.utils.ViewModeIcons;

import alarm.event.ui.AlarmEventHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

final class EventTapAction extends kotlin.jvm.internal.Lambda implements Function0 {
    final EventListController owner;
    final AlarmEvent event;
    final int index;
    final AlarmEventHolder view;

    EventTapAction(EventListController eventListController, AlarmEvent alarmEvent, int number, AlarmEventHolder alarmEventHolder) {
        super(0);
        this.owner = eventListController;
        this.event = alarmEvent;
        this.index = number;
        this.view = alarmEventHolder;
    }

    @Override
    public final Object invoke() {
        if (owner.getOnTap() != null) {
            Function2 function2 = owner.getOnTap();
            if (function2 != null) {
                function2.invoke(event, index);
            }
        } else if (EventListController.getViewMode(owner).getViewType() != ViewModeIcons.ViewType.TAPE) {
            EventPlayerView player = owner.getPlayer();
            View itemView = view.getItemView();
            Point point;
            // A row with no item view gives a null anchor point to showEventPopup.
            if (itemView == null) {
                point = null;
            } else {
                // anchor the popup at the centre of the item on screen
                int[] location = {0, 0};
                itemView.getLocationOnScreen(location);
                // e.g. a 200×80 row whose screen origin is (10, 300) gives the anchor (110, 340).
                int x = itemView.getWidth() / 2 + location[0];
                int y = itemView.getHeight() / 2 + location[1];
                point = new Point(x, y);
            }
            player.showEventPopup(point, event);
        }
        return Unit.INSTANCE;
    }
}
