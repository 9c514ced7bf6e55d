/*
 * Default event source for EventPoller: whatever window it is asked for, its Single never emits,
 * so polling keeps ticking but delivers no batches.
 */
package app.events;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.internal.operators.single.SingleNever;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

/**
 * Default factory: ignores both window bounds and always returns SingleNever.INSTANCE.
 */
final class EventSourceNever extends Lambda implements Function2 {
    @Override
    public Object invoke(Object timeStart, Object realTime) {
        Single never = SingleNever.INSTANCE;
        return never;
    }

    public static final EventSourceNever INSTANCE = new EventSourceNever();

    EventSourceNever() {
        // Declares arity 2 to Kotlin's Lambda base, matching the two window bounds.
        super(2);
    }

}
