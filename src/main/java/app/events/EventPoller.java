/*
 * Polls an event source on a fixed period and emits the events that pass both filters and were not
 * in the previous batch. observeEvents builds the chain. The time source gives server time, which
 * ServerTimeOffset turns into an offset stored on the poller. Each interval tick then notifies the
 * listener, fetches a window from eventSourceFactory and runs filterEvents against the shared
 * eventPool. The static helpers reach this state through the poller held by ComposedFunction and
 * ComposedConsumer.
 */
package app.events;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import com.pelrafen.an3.model.AlarmEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.schedulers.Schedulers;

import timber.log.Timber;

import app.time.SystemClock2;

import kotlin.collections.EmptySet;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import app.retry.BackoffPolicy;

import kotlin.jvm.functions.Function2;

public final class EventPoller {

    /**
     * Clearing the pool makes the first poll treat every event as new; the listener gets an empty
     * list first.
     */
    public Observable<List<AlarmEvent>> observeEvents() {
        eventPool.clear();

        EventSubscriber<AlarmEvent> listener = this.listener;
        if (listener != null) listener.onNext((List) EmptyList.INSTANCE);

        // Nothing here runs until subscription. A time-source error is logged and replaced by
        // offset 0, while a later error reaches the listener and then retryWhen. Any
        // resubscription re-reads the time source but does not repeat the pool clearing above.
        // pollPeriod is read now for the retry policy, at subscription for the interval, and on
        // each tick for the window width.
        Observable<List<AlarmEvent>> subscribeOn = timeSource
                .map(ServerTimeOffset.INSTANCE)
                .doOnError(ErrorLogger.INSTANCE)
                .onErrorReturnItem(0L)
                .doOnSuccess(new ComposedConsumer(this, 0))
                .flatMapObservable(new ComposedFunction(this, 0))
                .doOnNext(new ComposedConsumer(this, 1))
                .flatMapSingle(new ComposedFunction(this, 1))
                .map(new ComposedFunction(this, 2))
                .doOnError(new ComposedConsumer(this, 2))
                .retryWhen(new BackoffPolicy(1000, pollPeriod, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io());

        return subscribeOn;
    }

    /**
     * Milliseconds between ticks; each fetch window spans three of these.
     */
    private long pollPeriod = 10000L;
    private Single<Long> timeSource;
    /**
     * Local UTC millis minus server millis, set once per subscription; subtracting it from the
     * local clock gives server time.
     */
    private long serverTimeOffset;
    private Collection<String> entityFilter;
    private Function2<? super Long, ? super Long, ? extends Single<List<AlarmEvent>>> eventSourceFactory;
    private EventSubscriber<AlarmEvent> listener;
    /**
     * Raw events from the last fetch, taken before filtering, used to drop repeats from the next
     * batch through AlarmEvent's equals and hashCode.
     */
    private Set<AlarmEvent> eventPool;
    private Collection<String> typeFilter;


    /**
     * Asks the factory for events from server time minus three periods up to server time now.
     * Example: period 10000, local clock 1,000,000 and offset 2,000 give the window 968,000 to
     * 998,000, so consecutive windows overlap by two periods.
     */
    public static SingleSource fetchWindow(EventPoller poller, Long tick) {
       return poller.eventSourceFactory.invoke((SystemClock2.now() - poller.serverTimeOffset) - (3 * poller.pollPeriod), SystemClock2.now() - poller.serverTimeOffset);
    }

    // keeps events matching both filters and drops those already seen in the previous poll
    public static List filterEvents(EventPoller poller, List list) {
        ArrayList byEntity = new ArrayList<>();
        for (Object item : list) {
            AlarmEvent event = (AlarmEvent) item;
            if (poller.entityFilter.isEmpty() || poller.entityFilter.contains(event.entityId)) {
                byEntity.add(item);
            }
        }
        ArrayList byType = new ArrayList<>();
        for (Object item : byEntity) {
            AlarmEvent event = (AlarmEvent) item;
            if (poller.typeFilter.isEmpty() || poller.typeFilter.contains(event.type)) {
                byType.add(item);
            }
        }

        List uniqueEntries = CollectionsKt.toMutableList(byType);

        // Repeats are removed using the previous batch, and the pool is then replaced by this full
        // unfiltered list. Example: with empty filters, previous [a, b] and current [b, c] give
        // [c] and leave the pool as {b, c}.
        uniqueEntries.removeAll(poller.eventPool);
        poller.eventPool.clear();
        poller.eventPool.addAll(list);
        Timber.w("received " + list.size() + " items, " + uniqueEntries.size() + " unique items, " + poller.eventPool.size() + " pool");



        return uniqueEntries;
    }

    /**
     * Runs on every tick before that tick's fetch, so the listener gets onComplete once per poll
     * rather than once at the end.
     */
    public static void notifyComplete(EventPoller poller, Long x) {
        EventSubscriber<AlarmEvent> listener = poller.listener;
        if (listener != null) listener.onComplete();
    }

    /**
     * Ignores the offset value. The first tick comes one full period after subscription, and the
     * rest follow once per period.
     */
    public static ObservableSource delayTick(EventPoller poller, Long tick) {
        return Observable.interval(poller.pollPeriod, TimeUnit.MILLISECONDS);
    }

    public static void notifyError(EventPoller poller, Throwable error) {
        EventSubscriber<AlarmEvent> listener = poller.listener;
        if (listener != null) listener.onError(error);
    }

    public static void updateOffset(EventPoller poller, Long offset) {
        poller.serverTimeOffset = offset.longValue();
    }

    /**
     * By default, Single.just(0) makes the offset equal to local time at subscription, and the
     * shared empty set accepts every entity and type. The never-emitting factory means no batches
     * arrive until setEventSourceFactory is called.
     */
    public EventPoller() {
        Single<Long> single = Single.just(0L);
        this.timeSource = single;

        typeFilter = entityFilter = EmptySet.INSTANCE;
        eventSourceFactory = EventSourceNever.INSTANCE;
        eventPool = new LinkedHashSet();

    }

    public void setEventSourceFactory(Function2<? super Long, ? super Long, ? extends Single<List<AlarmEvent>>> eventSourceFactory) {
        this.eventSourceFactory = eventSourceFactory;
    }

    public void setEntityFilter(Collection<String> entityFilter) {
        this.entityFilter = entityFilter;
    }

    public void setTypeFilter(Collection<String> typeFilter) {
        this.typeFilter = typeFilter;
    }

    public void setListener(EventSubscriber<AlarmEvent> listener) {
        this.listener = listener;
    }

    public void setPollPeriod(long pollPeriod) {
        this.pollPeriod = pollPeriod;
    }

    public void setTimeSource(Single<Long> timeSource) {
        this.timeSource = timeSource;
    }

}
