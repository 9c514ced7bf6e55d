/*
 * Callback for the time-range pick list. It maps the chosen index to one of TimeRange's common
 * ranges and applies that range as the presenter's filter. The item text is only null-checked and
 * otherwise unused.
 */
package app.alarm.events;

import com.pelrafen.an3.utils.TimeRange;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

final class EventKindFilterAction extends kotlin.jvm.internal.Lambda implements Function3 {
    final EventsFragment owner;

    EventKindFilterAction(EventsFragment eventsFragment) {
        super(3);
        this.owner = eventsFragment;
    }

    @Override
    public Object invoke(Object listDialog, Object number2, Object charSequence) {
        MaterialDialog dialog = (MaterialDialog) listDialog;
        int index = ((Number) number2).intValue();
        CharSequence item = (CharSequence) charSequence;
        Intrinsics.checkNotNullParameter(dialog, "$noName_0");
        Intrinsics.checkNotNullParameter(item, "$noName_2");
        // The dialog entries must follow getCommonRanges in the same order, because the index is
        // used on that list directly.
        TimeRange timeRange = (TimeRange) TimeRange.Companion.getCommonRanges().get(index);
        EventsFragment.getPresenterOf(owner).setFilter(timeRange);
        return Unit.INSTANCE;
    }
}
