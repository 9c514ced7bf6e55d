/*
 * Kotlin one-argument function that converts any Number to a long, boxes it as a Long, passes it
 * to the wrapped callback and returns Unit, e.g. Integer 5 arrives as 5L.
 */
package app.alarm.events;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class LongConsumerAdapter extends kotlin.jvm.internal.Lambda implements Function1 {
    final Function1<Long, Unit> callback;

    LongConsumerAdapter(final kotlin.jvm.functions.Function1<? super Long, Unit> function1) {
        super(1);
        this.callback = (Function1<Long, Unit>) function1;
    }

    @Override
    public final Object invoke(Object o) {
        final long time = ((Number) o).longValue();
        this.callback.invoke(Long.valueOf(time));
        return Unit.INSTANCE;
    }
}
