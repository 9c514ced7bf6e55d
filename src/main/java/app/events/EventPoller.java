package app.events;

import H6.Observable;
import H6.ObservableSource;
import H6.Single;
import H6.SingleSource;

import com.pelrafen.an3.model.AlarmEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import g7.Schedulers;

import H9.a_2;

import app.time.SystemClock2;

import o7.A_2;
import o7.o_2;
import o7.y_2;

import app.retry.BackoffPolicy;

import y7.Function2;

public final class EventPoller {

    /**
     * Clearing the pool makes the first poll treat every event as new; the listener gets y_2.k
     * first.
     */
    public Observable<List<AlarmEvent>> observeEvents() {
        eventPool.clear();

        EventSubscriber<AlarmEvent> listener = this.listener;
        if (listener != null) listener.onNext((List) y_2.k);

        // ComposedConsumer mode 0 comes before ComposedFunction mode 1 because fetchWindow reads
        // the stored serverTimeOffset. BackoffPolicy copies pollPeriod here.
        Observable<List<AlarmEvent>> subscribeOn = timeSource
                .r(ServerTimeOffset.INSTANCE)
                .i(ErrorLogger.INSTANCE)
                .v(0L)
                .k(new ComposedConsumer(this, 0))
                .p(new ComposedFunction(this, 0))
                .p(new ComposedConsumer(this, 1))
                .y(new ComposedFunction(this, 1))
                .F(new ComposedFunction(this, 2))
                .o(new ComposedConsumer(this, 2))
                .L(new BackoffPolicy(1000, pollPeriod, TimeUnit.MILLISECONDS))
                .R(Schedulers.b());

        return subscribeOn;
    }

    private long pollPeriod = 10000L;
    private Single<Long> timeSource;
    private long serverTimeOffset;
    private Collection<String> entityFilter;
    private Function2<? super Long, ? super Long, ? extends Single<List<AlarmEvent>>> eventSourceFactory;
    private EventSubscriber<AlarmEvent> listener;
    private Set<AlarmEvent> eventPool;
    private Collection<String> typeFilter;


    /**
     * Covers three poll periods up to now in server time: now 100000, offset 600, period 10000
     * give 69400 to 99400. The overlap is why repeats are filtered.
     */
    public static SingleSource fetchWindow(EventPoller poller, Long tick) {
       return poller.eventSourceFactory.l((SystemClock2.now() - poller.serverTimeOffset) - (3 * poller.pollPeriod), SystemClock2.now() - poller.serverTimeOffset);
    }

    // keeps events matching both filters and drops those already seen in the previous poll
    public static List filterEvents(EventPoller poller, List list) {
        ArrayList byEntity = new ArrayList<>();
        for (Object item : list) {
            AlarmEvent event = (AlarmEvent) item;
            // An empty filter accepts every event; the type filter below follows the same rule.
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

        List uniqueEntries = o_2.c0(byType);

        // This must run before the pool is replaced, or every current event would be dropped. The
        // pool then keeps only the last unfiltered list.
        uniqueEntries.removeAll(poller.eventPool);
        poller.eventPool.clear();
        poller.eventPool.addAll(list);
        a_2.a.l("received " + list.size() + " items, " + uniqueEntries.size() + " unique items, " + poller.eventPool.size() + " pool");



        return uniqueEntries;
    }

    public static void notifyComplete(EventPoller poller, Long x) {
        EventSubscriber<AlarmEvent> listener = poller.listener;
        if (listener != null) listener.onComplete();
    }

    public static ObservableSource delayTick(EventPoller poller, Long tick) {
        return Observable.D(poller.pollPeriod, TimeUnit.MILLISECONDS);
    }

    public static void notifyError(EventPoller poller, Throwable error) {
        EventSubscriber<AlarmEvent> listener = poller.listener;
        if (listener != null) listener.onError(error);
    }

    public static void updateOffset(EventPoller poller, Long offset) {
        poller.serverTimeOffset = offset.longValue();
    }

    public EventPoller() {
        Single<Long> single = Single.q(0L);
        this.timeSource = single;

        typeFilter = entityFilter = A_2.k;
        eventSourceFactory = EventSourceNever.INSTANCE;
        // Repeats are matched through AlarmEvent equals and hashCode.
        eventPool = new LinkedHashSet();

    }

    public void setEventSourceFactory(Function2<? super Long, ? super Long, ? extends Single<List<AlarmEvent>>> eventSourceFactory) {
        this.eventSourceFactory = eventSourceFactory;
    }

    /**
     * Stored by reference and read on every poll; a null filter fails in filterEvents.
     */
    public void setEntityFilter(Collection<String> entityFilter) {
        this.entityFilter = entityFilter;
    }

    public void setTypeFilter(Collection<String> typeFilter) {
        this.typeFilter = typeFilter;
    }

    public void setListener(EventSubscriber<AlarmEvent> listener) {
        this.listener = listener;
    }

    /**
     * delayTick and fetchWindow read this live; an already built BackoffPolicy keeps its old copy.
     */
    public void setPollPeriod(long pollPeriod) {
        this.pollPeriod = pollPeriod;
    }

    public void setTimeSource(Single<Long> timeSource) {
        this.timeSource = timeSource;
    }

}
