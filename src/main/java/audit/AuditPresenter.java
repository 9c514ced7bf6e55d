/*
 * Presents a server's audit event list. It keeps the chosen domain, the event-type filter and the
 * time window, and turns them into audit requests. start reapplies the current time range and
 * shows the selected types, then asks the host API for domain names. onDomainsLoaded shows those
 * names, takes the first as the filter and calls onLoad. onLoad builds the type filter, marks the
 * view as loading, and fetches events for filterDomain and timeInterval, handled by two
 * AuditEventsConsumer callbacks. insertDaySeparators adds day separator items to a flat event
 * list. When the client has no host API, start and onLoad only log a warning.
 */
package audit;

import app.format.TimeIntervalFactory;
import app.presenter.BasePresenter;
import app.server.HostApi;
import app.server.ServerClient;
import unnamed.CloudRequestFunction;
import app.util2.CommonUtilsKt;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import timber.log.Timber;
import io.reactivex.rxjava3.disposables.Disposable;
import com.annimon.stream.Optional;
import io.reactivex.rxjava3.internal.functions.Functions;
import kotlin.collections.CollectionsKt;
import org.apache.commons.lang3.time.FastDateFormat;
import kotlin.jvm.internal.Intrinsics;

import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.AuditEvent;
import com.pelrafen.an3.utils.TimeRange;

import java.util.ArrayList;
import java.util.List;

public final class AuditPresenter extends BasePresenter<AuditContracts.AuditView>
        implements AuditContracts.AuditPresenter {
    private final ServerClient client;
    /**
     * Final, so the window is changed in place through set in onIntervalUpdated; onLoad sends this
     * same object with each request.
     */
    private final TimeInterval timeInterval;
    /**
     * Empty until a domain is picked, either by onFilterNameSelected or as the first name in
     * onDomainsLoaded.
     */
    private String filterDomain;
    /**
     * Can hold duplicates, since onEventTypeChosen appends without checking and onEventTypeToggled
     * removes a single occurrence.
     */
    private List<AuditEventType> selectedEventTypes;
    private TimeRange interval;
    /**
     * getInstance with only a pattern uses the default time zone and locale; the formatted text
     * parsed as an int is the day key used by onIntervalChanged and insertDaySeparators.
     */
    private final FastDateFormat dateFormat;

    public AuditPresenter(ServerClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        this.client = client;
        filterDomain = "";
        timeInterval = TimeInterval.infinity();
        selectedEventTypes = new ArrayList<>();
        interval = TimeRange.LAST_1_HOUR;
        dateFormat = FastDateFormat.getInstance("yyyyMMdd");
    }

    @Override
    public void onEventTypeToggled(AuditEventType eventType) {
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        selectedEventTypes.remove(eventType);
        AuditContracts.AuditView view = getView();
        if (view != null) {
            view.showEvents(selectedEventTypes);
        }
    }

    @Override
    public void onEventTypeChosen(AuditEventType eventType) {
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        selectedEventTypes.add(eventType);
        AuditContracts.AuditView view = getView();
        if (view != null) {
            view.showEvents(selectedEventTypes);
        }
    }

    @Override
    public void onDomainSelected(TimeRange interval) {
        Intrinsics.checkNotNullParameter(interval, "interval");
        this.interval = interval;
        TimeInterval interval1 = TimeIntervalFactory.toTimeInterval(interval);
        AuditContracts.AuditView view = getView();
        if (view != null) {
            view.showAuditDomain(interval);
        }
        // The converted window is applied only when it is non-empty, so a range that converts to
        // an empty interval is still shown as selected but leaves timeInterval unchanged.
        if (!interval1.isEmpty()) {
            onIntervalUpdated(interval1);
            AuditContracts.AuditView view1 = getView();
            if (view1 != null) {
                view1.showInterval(interval1);
            }
        }
    }

    @Override
    public void onFilterNameSelected(String domainName) {
        Intrinsics.checkNotNullParameter(domainName, "domainName");
        // Only stores the name; nothing is requested until the next onLoad.
        filterDomain = domainName;
    }

    @Override
    public void onIntervalChanged(long firstItemTime, long lastItemTime) {
        // The "yyyyMMdd" text is parsed to an int, e.g. "20240107" gives 20240107.
        String fi = dateFormat.format(firstItemTime);
        Intrinsics.checkNotNullExpressionValue(fi, "dateFormatDays.format(firstItemTime)");
        int firstDay = Integer.parseInt(fi);
        String la = dateFormat.format(lastItemTime);
        Intrinsics.checkNotNullExpressionValue(la, "dateFormatDays.format(lastItemTime)");
        int lastDay = Integer.parseInt(la);
        AuditContracts.AuditView view = getView();
        if (view != null) {
            // The flag is true when the first and last items share a day.
            view.setPlaybackTime(firstItemTime, firstDay == lastDay);
        }
    }

    @Override
    public void onIntervalUpdated(TimeInterval interval) {
        Intrinsics.checkNotNullParameter(interval, "interval");
        timeInterval.set(interval);
    }

    @Override
    public void onRefresh() {
        AuditContracts.AuditView view = getView();
        if (view != null) {
            // Refresh is handed entirely to the view's reset; no request is made here.
            view.reset();
        }
    }

    @Override
    public void onLoad() {
        Optional<HostApi> optionalApi = client.getHostStats();
        if (optionalApi.isPresent()) {
            HostApi api = optionalApi.get();
            Intrinsics.checkNotNullExpressionValue(api, "optionalApi.get()");
            Timber.d("audit list refresh");
            String types;
            // Selected types are sent as their values joined by commas, so values 3 and 7 give
            // "3,7"; with none selected the range "0-1000" is sent, and the -1 limit in
            // joinToString turns off truncation.
            if (!selectedEventTypes.isEmpty()) {
                Iterable<AuditEventType> eventTypes = selectedEventTypes;
                List<Integer> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(eventTypes, 10));
                for (AuditEventType eventType : eventTypes) {
                    Integer it = eventType.getValue();
                    destination.add(it);
                }
                types = CollectionsKt.joinToString(destination, ",", "", "", -1, "...", null);
            } else {
                types = "0-1000";
            }

            AuditContracts.AuditView view = getView();
            if (view != null) {
                view.setLoading(true);
            }
            // Events pass through AuditListMapper and then CloudRequestFunction, which receives
            // this presenter; the resulting subscription is registered through addSubscription.
            Single<List<AuditEvent>> single = api.getAuditEvents(filterDomain, this.timeInterval, types)
                    .map(AuditListMapper.INSTANCE)
                    .map(new CloudRequestFunction(this));
            Intrinsics.checkNotNullExpressionValue(single, "api.audit(filterDomain, …sertDateHeaderItems(it) }");
            Disposable disposable = CommonUtilsKt.observeOnMainSingle(single)
                    .subscribe(new AuditEventsConsumer(this, 1), new AuditEventsConsumer(this, 2));
            Intrinsics.checkNotNullExpressionValue(disposable, "api.audit(filterDomain, …false)\n                })");
            addSubscription(disposable);
        } else {
            Timber.w("server not support statictics");
        }
    }

    @Override
    public void start() {
        super.start();
        // Reapplies the stored range, LAST_1_HOUR at first, which also updates timeInterval when
        // that range converts to a non-empty interval.
        onDomainSelected(interval);
        AuditContracts.AuditView view = getView();
        if (view != null) {
            view.showEvents(selectedEventTypes);
        }
        Optional<HostApi> optionalApi = client.getHostStats();
        if (optionalApi.isPresent()) {
            HostApi api = optionalApi.get();
            Intrinsics.checkNotNull(api);
            Intrinsics.checkNotNullExpressionValue(api, "optionalApi.get()!!");
            // The host list is filtered with NonEmptyListPredicate; items go to an
            // AuditEventsConsumer built with 0, errors go to AuditDomainsErrorLogger, and
            // completion does nothing.
            Observable<List<String>> hosts = api.hosts().filter(NonEmptyListPredicate.INSTANCE);
            Intrinsics.checkNotNullExpressionValue(hosts, "api.hosts()\n            …ilter { it.isNotEmpty() }");
            Disposable disposable = CommonUtilsKt.observeOnMainMaybe(hosts)
                    .subscribe(new AuditEventsConsumer(this, 0), AuditDomainsErrorLogger.INSTANCE, Functions.EMPTY_ACTION);
            Intrinsics.checkNotNullExpressionValue(disposable, "api.hosts()\n            …ains\")\n                })");
            addSubscription(disposable);
        } else {
            Timber.w("server not support statictics");
        }
    }

    /**
     * Takes the presenter explicitly as this$0 and a list of domain names; the first name becomes
     * filterDomain before onLoad runs, so that request uses it, and CollectionsKt.first throws
     * NoSuchElementException on an empty list.
     */
    public static void onDomainsLoaded(AuditPresenter this$0, List domains) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AuditContracts.AuditView view = this$0.getView();
        if (view != null) {
            Intrinsics.checkNotNullExpressionValue(domains, "it");
            view.showFilterNames(domains);
        }
        Intrinsics.checkNotNullExpressionValue(domains, "it");
        Object first = CollectionsKt.first(domains);
        Intrinsics.checkNotNullExpressionValue(first, "it.first()");
        this$0.filterDomain = (String) first;
        this$0.onLoad();
    }

    // Puts a separator item before the first event of every day after the first one.
    public static List insertDaySeparators(AuditPresenter this$0, List events) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(events, "it");
        ArrayList list = new ArrayList();
        // No day key is 0, so the first event always starts a new day. Its separator is
        // dropped by the lastDay > 0 check. For example, days 3, 3, 4 give event, event,
        // separator, event.
        int lastDay = 0;

        @SuppressWarnings("unchecked")
        Iterable<AuditEvent> auditEvents = (Iterable<AuditEvent>) events;
        for (AuditEvent event : auditEvents) {
            // Each event's day key comes from its UTC date formatted with dateFormat.
            String dayText = this$0.dateFormat.format(event.getTime().getDateUtc());
            Intrinsics.checkNotNullExpressionValue(dayText, "dateFormatDays.format(event.time.dateUtc)");
            int day = Integer.parseInt(dayText);
            // Separators go in at every change of day, not only when the day grows, so unsorted
            // input with days 3, 4, 3 gives event, separator, event, separator, event.
            if (day != lastDay) {
                AuditEvent separator = new AuditEvent();
                // The separator copies the timestamp of the event it precedes and takes its type
                // from AuditContracts.constants.
                separator.timestamp = event.timestamp;
                separator.eventType =
                        AuditContracts.constants.getDaySeparatorType();
                if (lastDay > 0) {
                    list.add(separator);
                }
                lastDay = day;
            }
            list.add(event);
        }

        return list;
    }
}
