/*
 * Consumer with two roles, chosen by the constructor used. Built from an EventsFragment (type 0),
 * it reacts to any Boolean by rebinding the fragment's filters with the event formats for its
 * context and its pick request code; the Boolean's value is ignored. Built from a callback (type
 * 1), it logs a load error and answers the callback with an empty list and a null second argument.
 */
package app.alarm.events;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.format.EventFormats;
import timber.log.Timber;

public final class EventsLoadConsumer implements Consumer {
    public final int type;
    public final Object target;

    @Override
    public final void accept(Object o) {
        switch (this.type) {
            case 0:
                EventsFragment owner = (EventsFragment) this.target;
                Boolean state = (Boolean) o;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.bindFilters(EventFormats.of(owner.getContext()), EventsFragment.getPickRequestCode(owner));
                return;
            default:
                Function2 function2 = (Function2) this.target;
                Throwable throwable = (Throwable) o;
                Intrinsics.checkNotNullParameter(function2, "$callback");
                Timber.e(throwable, "error load events");
                function2.invoke(EmptyList.INSTANCE, null);
                return;
        }
    }

    public EventsLoadConsumer(EventsFragment eventsFragment) {
        this.type = 0;
        this.target = eventsFragment;
    }

    public EventsLoadConsumer(Function2 function2) {
        this.type = 1;
        this.target = function2;
    }
}
