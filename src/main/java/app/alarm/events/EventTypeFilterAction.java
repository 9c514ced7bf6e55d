/*
 * Callback for the event type pick list. It passes the id of the item at the chosen index to the
 * presenter's selectItem, then writes the chosen text into the type filter row with its clear
 * control shown.
 */
package app.alarm.events;

import android.view.View;

import com.pelrafen.an3.R;
import com.pelrafen.an3.views.EventFilterRow;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import app.format.EventTypeGroups;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

final class EventTypeFilterAction extends kotlin.jvm.internal.Lambda implements Function3 {
    final EventsFragment owner;
    final List<EventTypeGroups.EventTypeItem> items;

    EventTypeFilterAction(EventsFragment eventsFragment, List<? extends EventTypeGroups.EventTypeItem> list) {
        super(3);
        this.owner = eventsFragment;
        this.items = (List<EventTypeGroups.EventTypeItem>) list;
    }

    @Override
    public Object invoke(Object listDialog, Object number2, Object charSequence) {
        MaterialDialog dialog = (MaterialDialog) listDialog;
        int index = ((Number) number2).intValue();
        CharSequence item = (CharSequence) charSequence;
        Intrinsics.checkNotNullParameter(dialog, "$noName_0");
        Intrinsics.checkNotNullParameter(item, "itemText");
        // items must be in the same order as the dialog entries. An index past the end throws
        // IndexOutOfBoundsException here, whereas the camera picker falls back to an empty id
        // through getOrNull.
        EventsFragment.getPresenterOf(owner).selectItem(items.get(index).id);
        View view = owner.getView();
        ((EventFilterRow) (view == null ? null : view.findViewById(R.id.frFilterByType))).setValueAndShowClear(item.toString());
        return Unit.INSTANCE;
    }
}
