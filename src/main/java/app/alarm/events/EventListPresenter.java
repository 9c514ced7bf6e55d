/*
 * Presents a paged list of server events and keeps the filters the user sets: a time window, a
 * camera, an event type, a sort direction, a view appearance and, for face search, a screenshot.
 * Setters store a filter and set needsRefresh, and hideContent then calls showLoading. showLoading
 * builds a PagedList over either EventPagingSource or HostSearchDataSource and hands a new
 * EventListController to the view. EventPagingSource fetches detector events or alerts by time
 * window, keying each page by the time of the last event before it. HostSearchDataSource sends one
 * search to every host the search API lists. After an initial detector or alert load whose newer
 * bound is within ten seconds of now, with no camera chosen, a ten-second poll asks for newer
 * events; the next initial load replaces or disposes it.
 */
package app.alarm.events;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.internal.operators.mixed.SingleFlatMapObservable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Base64;

import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import app.presenter.BasePresenter;

import app.server.AlarmQuery;
import app.server.SearchApi;
import app.server.ServerClient;

import com.pelrafen.an3.api.axxonnext.AxxonNextCameraSource;
import com.pelrafen.an3.api.cloud.CallbackDispatcher;
import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.AxxonNextEventType;
import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.model.axxonnext.CameraSortFunctions;
import com.pelrafen.an3.model.axxonnext.EventKind;
import com.pelrafen.an3.utils.Prefs;
import com.pelrafen.an3.utils.TimeRange;
import com.pelrafen.an3.utils.ViewModeIcons;

import app.format.AnalyticsTracker;
import common.AppFeatures;
import app.format.EventTypeGroups;
import app.format.MainThreadExecutor;
import common.TimeRanges;

import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import app.mvp.MvpView;

import rx.SchedulerUtils;

import search.HostSearcher;
import search.ResultTimeComparator;
import search.ResultsFlatMapper;
import search.SearchRequestMapper;

import unnamed.CameraQueryFilter;
import shared.HostMapper;

import app.storage2.Repository;

import time.Clock;

import timber.log.Timber;

public final class EventListPresenter extends BasePresenter<EventsListView> implements EventsPresenter {
  
  /**
   * Every query in this class passes this offset; pages are found by time keys, not by skipping
   * rows.
   */
  public static final int INITIAL_OFFSET = 0;
  
  private final ServerClient client;
  private final Prefs prefs;
  private final Repository database;
  private final AnalyticsTracker analytics;
  
  private final org.apache.commons.lang3.time.FastDateFormat dateFormatDays;
  
  /**
   * Null until the first showLoading, which replaces it with a new controller each time.
   */
  private EventListController adapter;
  /**
   * Shared by every PagedList built in showLoading; its hooks only log.
   */
  private EventBoundaryCallback boundaryCallback;
  
  /**
   * Zero means unset; getTimeRange decides which bound is used in its place.
   */
  private long endTime;
  private long beginTime;
  
  private String cameraId;
  private String cameraName;
  private EventKind eventKind;
  /**
   * One event type name (the first of the selected group), or "" for no type filter; only DETECTOR
   * queries send it.
   */
  private String eventTypesFilter;
  private String filterTypeTitle;
  /**
   * The screenshot as Base64 JPEG, passed to the face search as content; "" when no preview is
   * set.
   */
  private String screenshotBase64;
  /**
   * Set by the filter setters and cleared by hideContent, which reloads only while it is set.
   */
  private boolean needsRefresh;
  private TimeRange timeInterval;
  private ViewModeIcons.ViewType appearance;
  
  /**
   * The sign picks which end of getTimeRange's pair the list starts from; see getFirstVisibleTime.
   * Persisted by setCount.
   */
  private int sortDirection;
  
  /**
   * Rebuilt on every attachView around the current search API, or around null when the server
   * offers none.
   */
  private HostSearchDataSource faceDataSource;
  /**
   * Created once in the constructor and reused by each showLoading, so its lastDayKey carries over
   * from one load to the next.
   */
  private EventPagingSource detectorDataSource;
  
  private final long distantPast;
  
  /**
   * The running poll. It starts as EmptyDisposable so that the dispose calls made before any poll
   * exists do nothing.
   */
  private io.reactivex.rxjava3.disposables.Disposable disposable;

  /**
   * Consulted only when AppFeatures restricts event types; a type group is then offered only if it
   * shares at least one type with this list.
   */
  private static final List<AxxonNextEventType> trackedEventTypes;

  /**
   * Loads DETECTOR or ALERT events page by page in time order and inserts a header item at each
   * change of day. A page's key is the dateUtc of the last event of the page before it.
   */
  final class EventPagingSource extends PageKeyedDataSource<Long, AlarmEvent> {
    
    /**
     * Poll period for scheduleUpdates, in seconds.
     */
    private final long refreshPeriod;
    
    /**
     * Day key of the last event placed in the list, read as an int from the yyyyMMdd format. It is
     * 0 before any event, so the very first day group gets no header.
     */
    private int lastDayKey;
    
    EventPagingSource() {
      super();
      this.refreshPeriod = 10L;
    }
    
    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Long> params, final PageKeyedDataSource.LoadInitialCallback<Long, AlarmEvent> callback) {
      Timber.d("loadInitial");
      
      // Turned off again in the result callback below, once the first page has been handled.
      final EventsListView view = (EventsListView) EventListPresenter.this.getView();
      if (view != null) {
        view.setLoading(true);
      }
      
      // Taken before the request so that trackEventsLoaded can report how long the first page
      // took.
      final long loadStartTime = EventListPresenter.this.currentTime();
      this.loadEvents(
          EventListPresenter.this.getFirstVisibleTime(),
          EventListPresenter.this.getLastVisibleTime(),
          params.requestedLoadSize,
          (items, nextPageKey) -> {
            // Polling counts from now when the page is empty; otherwise the newest loaded event
            // replaces this value below.
            long updateStartTime = EventListPresenter.this.currentTime();
            
            if (!items.isEmpty()) {
              // Position 0 and a total of items.size() describe the list as just this page. The
              // previous key 0L is never asked for, because loadBefore loads nothing.
              callback.onResult(items, 0, items.size(), 0L, nextPageKey);
              // When the first visible time is greater than the last, the list runs newest first,
              // so the newest event is the first item; otherwise it is the last. A leading header
              // copies its event's dateUtc, so it yields the same time.
              final AlarmEvent latest = EventListPresenter.this.getFirstVisibleTime() > EventListPresenter.this.getLastVisibleTime() ? (AlarmEvent) CollectionsKt.first(items) : (AlarmEvent) CollectionsKt.last(items);
              updateStartTime = latest.dateUtc;
              // Integer division reports whole seconds, truncated; for example, 2500 ms is
              // reported as 2.
              EventListPresenter.this.analytics.trackEventsLoaded(items.size(), (EventListPresenter.this.currentTime() - loadStartTime) / 1000);
            }
            // keep polling for new events only while the list ends near the current time
            if (Math.abs(EventListPresenter.this.currentTime()
                - Math.max(EventListPresenter.this.getFirstVisibleTime(), EventListPresenter.this.getLastVisibleTime())) < 10000L
                && EventListPresenter.this.cameraId.length() == 0) {
              // With both bounds unset the newer bound is now, so polling starts whenever no
              // camera is chosen. Each tick then looks for events from one second after
              // updateStartTime.
              this.scheduleUpdates(updateStartTime);
            } else {
              // Stops any poll left from an earlier load once the window is away from now or a
              // camera filter is set.
              EventListPresenter.this.disposable.dispose();
            }
            final EventsListView loadedView = (EventsListView) EventListPresenter.this.getView();
            if (loadedView != null) {
              loadedView.setLoading(false);
            }
            return Unit.INSTANCE;
          }
      );
    }
    
    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Long> params, final PageKeyedDataSource.LoadCallback<Long, AlarmEvent> callback) {
      Timber.d("loadAfter");
      // Continues from the previous page's last event time toward the last visible time; the
      // one-millisecond shift in loadEvents skips that boundary event.
      this.loadEvents(
          params.key,
          EventListPresenter.this.getLastVisibleTime(),
          params.requestedLoadSize,
          (items, nextPageKey) -> {
            callback.onResult(items, nextPageKey);
            return Unit.INSTANCE;
          }
      );
    }
    
    /**
     * Nothing is loaded ahead of the first page, so the list grows only in its own time direction.
     */
    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Long> params, PageKeyedDataSource.LoadCallback<Long, AlarmEvent> callback) {
    }
    
    private void loadEvents(
        long timeFrom,
        long timeTo,
        final int count,
        final Function2<? super List<AlarmEvent>, ? super Long, Unit> callback
    ) {
      Timber.d("loadEvents " + count + " from " + new Date(timeFrom) + " to " + new Date(timeTo));
      // Moves the start one millisecond toward timeTo so the event at the page key is not fetched
      // twice. From 5000 toward 1000 the start is 4999; toward 9000 it is 5001. Equal bounds give
      // signum 0 and no shift.
      final long from = timeFrom + (long) Math.signum((double) timeTo - timeFrom);
      // On an error, retry(3) resubscribes up to three more times before the error reaches
      // onError.
      final io.reactivex.rxjava3.core.Single<List<AlarmEvent>> source = this.getEventsSource(from, timeTo, INITIAL_OFFSET, count)
          .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
          .retry(3);
      final io.reactivex.rxjava3.core.Single scheduled = SchedulerUtils.applySingleSchedulers(source);
      final io.reactivex.rxjava3.functions.Consumer onEvents = (io.reactivex.rxjava3.functions.Consumer<List<AlarmEvent>>) events -> {
        Long nextPageKey;
        if (!events.isEmpty()) {
          // An empty result gives a null key, which tells the paging library there is no next
          // page.
          nextPageKey = ((AlarmEvent) CollectionsKt.last(events)).dateUtc;
        } else {
          nextPageKey = null;
        }
        Timber.d("loaded " + events.size() + " events of " + count + ". nextPageKey=" + new Date(nextPageKey == null ? 0L : nextPageKey.longValue()));
        final ArrayList<AlarmEvent> items = new ArrayList<>();
        for (AlarmEvent event : events) {
          // parseInt of the yyyyMMdd text gives a number that changes exactly when the calendar
          // day changes in the formatter's default time zone.
          final String day = EventListPresenter.this.dateFormatDays.format(event.dateUtc);
          final int dayKey = Integer.parseInt(day);
          // a header item is inserted whenever the day changes
          if (dayKey != this.lastDayKey) {
            final AlarmEvent headerItem = new AlarmEvent();
            // The header takes the time of the new day's first event, so time-based reads of the
            // list, such as the latest-event pick in loadInitial, stay consistent.
            headerItem.dateUtc = event.dateUtc;
            headerItem.type = "eventsListHeader";
            // Because lastDayKey starts at 0, the first group of the first load has no header.
            // After a reload, the carried-over key can put a header at the top.
            if (this.lastDayKey > 0) {
              items.add(headerItem);
            }
            
            this.lastDayKey = dayKey;
          }
          
          items.add(event);
        }
        
        final Iterator<AlarmEvent> iterator = events.iterator();
        while (iterator.hasNext()) {
          // Tags each fetched event with the current server's id; header items are built
          // separately and are not tagged.
          iterator.next().serverId = EventListPresenter.this.client.getServer().getId();
        }
        
        callback.invoke(items, nextPageKey);
      };
      // Load errors go to EventsLoadConsumer, which is given the same paging callback.
      final EventsLoadConsumer onError = new EventsLoadConsumer(callback);
      final ConsumerSingleObserver subscription = new ConsumerSingleObserver<>(onEvents, onError);
      scheduled.subscribe(subscription);
      EventListPresenter.this.addSubscription(subscription);
    }
    
    private void scheduleUpdates(final long lastTime) {
      // Only one poll runs at a time, because the previous poll is disposed first.
      EventListPresenter.this.disposable.dispose();
      // The first tick comes after one period, then one every refreshPeriod seconds. Each tick
      // asks for at most one event between lastTime plus 1000 ms and the distant future, and the
      // filter drops empty answers.
      final io.reactivex.rxjava3.core.Observable updates = io.reactivex.rxjava3.core.Observable.interval(this.refreshPeriod, this.refreshPeriod, TimeUnit.SECONDS)
          .flatMapSingle(tick -> this.getEventsSource(lastTime + 1000, AxxonNextDateTime.DistantFuture.getDateUtc(), INITIAL_OFFSET, 1))
          .filter(NonEmptyListFilter.INSTANCE)
          .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
      final io.reactivex.rxjava3.core.Observable scheduled = SchedulerUtils.applyObservableSchedulers(updates);
      // Found events go to EventsConsumer, errors go to DetectErrorHandler, and completion does
      // nothing.
      final io.reactivex.rxjava3.disposables.Disposable subscription = scheduled.subscribe(new EventsConsumer(EventListPresenter.this, 0), DetectErrorHandler.INSTANCE, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
      EventListPresenter.this.addSubscription(subscription);
      // Kept so the next scheduleUpdates or loadInitial can dispose it.
      EventListPresenter.this.disposable = subscription;
    }
    
    private io.reactivex.rxjava3.core.Single<List<AlarmEvent>> getEventsSource(
        final long timeFrom,
        final long timeTo,
        final int offset,
        final int count
    ) {
      final EventKind kind = EventListPresenter.this.eventKind;
      // Only DETECTOR and ALERT have a server query. Any other kind, FACE included, fails with a
      // NoSuchElementException carrying the kind's name.
      switch (kind) {
        case DETECTOR: {
          // Sends the camera id and the single type name; each is "" when unset.
          return EventListPresenter.this.client.events().getEvents(EventListPresenter.this.cameraId, EventListPresenter.this.eventTypesFilter, timeFrom, timeTo, offset, count);
        }
        case ALERT: {
          // Alerts need the optional alarms API; without it the load fails with a
          // NoSuchElementException that has no message.
          if (EventListPresenter.this.client.getAlarms().isPresent()) {
            final Object alertsApi = EventListPresenter.this.client.getAlarms().get();
            Objects.requireNonNull(alertsApi);
            return ((AlarmQuery) alertsApi).queryAlarms(EventListPresenter.this.cameraId, timeFrom, timeTo, offset, count);
          }
          return io.reactivex.rxjava3.core.Single.error(new NoSuchElementException());
        }
        default: {
          return io.reactivex.rxjava3.core.Single.error(new NoSuchElementException(EventListPresenter.this.eventKind.name()));
        }
      }
    }
  }
  
  /**
   * Runs one search for the screenshot across every host that the search API reports and delivers
   * all hits as a single page; loadAfter and loadBefore load nothing.
   */
  private final class HostSearchDataSource extends PageKeyedDataSource<Long, AlarmEvent> {
    
    private final HostSearcher searcher;
    
    public HostSearchDataSource(final SearchApi api) {
      super();
      this.searcher = new HostSearcher(api);
    }
    
    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Long> params, final PageKeyedDataSource.LoadInitialCallback<Long, AlarmEvent> callback) {
      final EventsListView view = (EventsListView) EventListPresenter.this.getView();
      if (view != null) {
        view.setLoading(true);
      }
      
      final long timeFrom = EventListPresenter.this.getFirstVisibleTime();
      final long timeTo = EventListPresenter.this.getLastVisibleTime();
      // requestedLoadSize is widened to long for SearchRequestMapper.
      final long count = params.requestedLoadSize;
      final String content = EventListPresenter.this.screenshotBase64;
      final String searchCameraId = EventListPresenter.this.cameraId;
      io.reactivex.rxjava3.core.Observable results;
      // With no search API the result is an empty observable, so the load produces no items.
      if (this.searcher.getApi() == null) {
        results = io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty.INSTANCE;
      } else {
        Timber.i("start batch search..");
        // The hosts are mapped, gathered into one list, passed to CallbackDispatcher on success,
        // then emitted one by one again.
        final io.reactivex.rxjava3.core.Observable hosts = this.searcher.getApi().hosts();
        final HostMapper hostMapper = new HostMapper(this.searcher);
        final io.reactivex.rxjava3.core.Single hostList = new ObservableMap<>(hosts, hostMapper).toList();
        final CallbackDispatcher dispatcher = new CallbackDispatcher(this.searcher);
        final SingleDoOnSuccess dispatched = new SingleDoOnSuccess<>(hostList, dispatcher);
        final io.reactivex.rxjava3.functions.Function toObservable = (io.reactivex.rxjava3.functions.Function<List, io.reactivex.rxjava3.core.Observable>) io.reactivex.rxjava3.core.Observable::fromIterable;
        final SingleFlatMapObservable flattened = new SingleFlatMapObservable<>(dispatched, toObservable);
        // Every host gets a request with the same window, count, camera id and screenshot.
        final SearchRequestMapper requestMapper = new SearchRequestMapper(timeFrom, timeTo, count, searchCameraId, content);
        // All requests are flattened at once with no concurrency limit, and the merged hits are
        // sorted by ResultTimeComparator, so the order does not depend on which host answers
        // first.
        results = new ObservableMap<>(flattened, requestMapper).toList().toObservable().flatMap(ResultsFlatMapper.INSTANCE, false, Integer.MAX_VALUE).sorted(ResultTimeComparator.INSTANCE);
      }
      
      // Each hit passes through two AlarmEventMapper stages in turn before the events are gathered
      // into one list.
      final ObservableMap mapped = new ObservableMap<>(results, new AlarmEventMapper(EventListPresenter.this, 0));
      final io.reactivex.rxjava3.core.Single events = new ObservableMap<>(mapped, new AlarmEventMapper(EventListPresenter.this, 1)).toList();
      final io.reactivex.rxjava3.core.Single scheduled = SchedulerUtils.applySingleSchedulers(events);
      // The gathered list goes to InitialLoadConsumer together with the paging callback; errors go
      // to EventsConsumer.
      final InitialLoadConsumer onResult = new InitialLoadConsumer(callback, EventListPresenter.this);
      final EventsConsumer onError = new EventsConsumer(EventListPresenter.this, 1);
      final ConsumerSingleObserver subscription = new ConsumerSingleObserver<>(onResult, onError);
      scheduled.subscribe(subscription);
      EventListPresenter.this.addSubscription(subscription);
    }
    
    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Long> params, PageKeyedDataSource.LoadCallback<Long, AlarmEvent> callback) {
      // Only logs, so the search never loads a second page.
      Timber.d("loadAfter");
    }
    
    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Long> params, PageKeyedDataSource.LoadCallback<Long, AlarmEvent> callback) {
    }
  }
  
  /**
   * Its hooks only log and load nothing, so paging relies entirely on loadInitial and loadAfter.
   */
  public static final class EventBoundaryCallback extends PagedList.BoundaryCallback<AlarmEvent> {
    
    EventBoundaryCallback() {
    }
    
    @Override
    public void onItemAtEndLoaded(final AlarmEvent itemAtEnd) {
      Timber.d("onItemAtEndLoaded: " + new Date(itemAtEnd.dateUtc));
    }
    
    @Override
    public void onItemAtFrontLoaded(final AlarmEvent itemAtFront) {
      Timber.d("onItemAtFrontLoaded: " + new Date(itemAtFront.dateUtc));
    }
    
    @Override
    public void onZeroItemsLoaded() {
      Timber.d("onZeroItemsLoaded");
    }
  }
  
  public static final class EventSortComparator<T> implements Comparator<T> {
    
    @Override
    public final int compare(final T o, final T o2) {
      // Orders event type groups by title. Kotlin's compareValues puts a null title before any
      // non-null one, and an item that is not an EventTypeItem fails with ClassCastException.
      return ComparisonsKt.compareValues(((EventTypeGroups.EventTypeItem) o).title, ((EventTypeGroups.EventTypeItem) o2).title);
    }
  }
  
  public EventListPresenter(
      final ServerClient client,
      final Prefs prefs,
      final Repository db,
      final AnalyticsTracker analytics
  ) {
    super();
    this.client = client;
    this.prefs = prefs;
    this.database = db;
    this.analytics = analytics;
    this.detectorDataSource = new EventPagingSource();
    this.eventKind = EventKind.DETECTOR;
    // The saved preference is an index into ViewType.values(); a value outside that range throws
    // here.
    this.appearance = ViewModeIcons.ViewType.values()[prefs.getAlarmEventsAppearance()];
    this.sortDirection = prefs.getEventSortingDirection();
    this.timeInterval = TimeRange.LAST_1_HOUR;
    this.cameraId = "";
    this.cameraName = "";
    this.eventTypesFilter = "";
    this.filterTypeTitle = "";
    this.screenshotBase64 = "";
    // Allows dispose() before any poll has been scheduled.
    this.disposable = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE;
    this.dateFormatDays = org.apache.commons.lang3.time.FastDateFormat.getInstance("yyyyMMdd");
    this.distantPast = AxxonNextDateTime.DistantPast.getDateUtc();
    this.boundaryCallback = new EventBoundaryCallback();
  }
  
  @Override
  public void start() {
  }
  
  @Override
  public void attachView(final EventsListView mv) {
    final EventsListView view = (EventsListView) mv;
    super.attachView(view);
    // Recomputes the window from the stored range and sets needsRefresh, so the next hideContent
    // reloads.
    this.setTimeRange(this.timeInterval);
    final EventListController adapter = this.adapter;
    if (adapter != null) {
      adapter.setAppearance(this.appearance);
    }
    
    final EventsListView mediaView = (EventsListView) this.getView();
    if (mediaView != null) {
      mediaView.setMediaType(this.appearance, 0);
    }
    
    final EventsListView kindView = (EventsListView) this.getView();
    if (kindView != null) {
      kindView.setEventKind(this.eventKind);
    }
    
    final EventsListView alertsView = (EventsListView) this.getView();
    if (alertsView != null) {
      // Refresh is enabled only when the server offers the alarms API.
      alertsView.setRefreshing(this.client.getAlarms().isPresent());
    }
    
    final EventsListView filterView = (EventsListView) this.getView();
    if (filterView != null) {
      // The type filter is enabled only for AxxonNext servers, the only kind for which
      // updateEventTypeContainers builds a list.
      filterView.setFilterEnabled(this.client.getServer().getKind() == ServerKind.AxxonNext);
    }
    
    final EventsListView sortView = (EventsListView) this.getView();
    if (sortView != null) {
      sortView.setPageNumber(this.sortDirection);
    }
    
    // A new source is built on every attach, so a change in the server's search API takes effect.
    this.faceDataSource = new HostSearchDataSource((SearchApi) this.client.getSearch().orElse(null));

    // "" means no camera, so every type group passes the per-camera check.
    this.updateEventTypeContainers("");
    // blockingGet holds the calling thread until the camera list completes. Only cameras passing
    // ActivatedCameraFilter are kept, ordered by compareCameras.
    final List<Camera> cameras = (List) this.client.configuration()
        .cameras()
        .filter(ActivatedCameraFilter.INSTANCE)
        .sorted((Comparator<Camera>) (first, second) -> compareCameras(this, first, second))
        .toList()
        .blockingGet();
    final EventsListView camerasView = (EventsListView) this.getView();
    if (camerasView != null) {
      camerasView.setCameras(cameras);
    }
  }

  private void updateEventTypeContainers(final String cameraId) {
    // Servers of any other kind get no type list from here.
    if (ServerKind.AxxonNext == this.client.getServer().getKind()) {
      final AxxonNextCameraSource cameraSource = (AxxonNextCameraSource) this.client.configuration();

      List capturedTypes;
      try {
        // Collects the event types of every detector on the stream. A missing entry fails
        // requireNonNull, and like any other exception in this block it leaves the list empty.
        final Object detectors = cameraSource.getDetectorsByStreamId().get(cameraId);
        Objects.requireNonNull(detectors);
        final Iterable detectorList = (Iterable) detectors;
        final ArrayList eventTypeLists = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(detectorList, 10));
        for (CameraList.Detector detector : (Iterable<CameraList.Detector>) detectorList) {
          eventTypeLists.add(detector.eventTypes);
        }

        capturedTypes = new ArrayList<>();
        final Iterator iterator = eventTypeLists.iterator();
        while (iterator.hasNext()) {
          CollectionsKt.addAll(capturedTypes, (Iterable) iterator.next());
        }
      } catch (Exception e) {
        capturedTypes = EmptyList.INSTANCE;
      }

      final EventsListView view = (EventsListView) this.getView();
      List<EventTypeGroups.EventTypeItem> containers = null;
      if (view != null) {
        final EventTypeGroups smartType = view.getEventList();
        if (smartType != null) {
          containers = smartType.containers;
        }
      }
      // Throws NullPointerException when there is no view or the view has no event list.
      Objects.requireNonNull(containers);
      final List detectorEventTypes = capturedTypes;
      // The filters run in order: drop groups containing alert, drop groups containing userAlert,
      // drop groups with no tracked type when restrictsEventTypes is on, and, with a camera
      // chosen, drop groups none of whose type names appear among its detectors' types. The rest
      // are sorted by title.
      final List eventTypeList = SequencesKt.toList(
          SequencesKt.sortedWith(
              SequencesKt.filter(
                  SequencesKt.filter(
                      SequencesKt.filter(
                          SequencesKt.filter(
                              CollectionsKt.asSequence(containers),
                              (EventTypeGroups.EventTypeItem it) -> !it.eventTypes.contains(AxxonNextEventType.alert)
                          ),
                          (EventTypeGroups.EventTypeItem it) -> !it.eventTypes.contains(AxxonNextEventType.userAlert)
                      ),
                      (EventTypeGroups.EventTypeItem it) -> {
                        boolean keep = true;
                        if (AppFeatures.INSTANCE.restrictsEventTypes()) {
                          if (CollectionsKt.intersect(trackedEventTypes, it.eventTypes).isEmpty()) {
                            keep = false;
                          }
                        }
                        return keep;
                      }
                  ),
                  (EventTypeGroups.EventTypeItem it) -> {
                    boolean keep = false;
                    // for a selected camera only the types its detectors produce are offered
                    if (cameraId.length() != 0) {
                      // Types are compared by enum name, since the detector types are matched
                      // against these strings.
                      final ArrayList<String> typeNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(it.eventTypes, 10));
                      for (AxxonNextEventType type : it.eventTypes) {
                        typeNames.add(type.name());
                      }
                      if (!CollectionsKt.intersect(detectorEventTypes, typeNames).isEmpty()) {
                        keep = true;
                      }
                    } else {
                      keep = true;
                    }
                    return keep;
                  }
              ),
              new EventSortComparator<>()
          )
      );
      final EventsListView typesView = (EventsListView) this.getView();
      if (typesView != null) {
        typesView.setEventTypes(eventTypeList);
      }
      
    }
  }
  
  public static void onCameraLoaded(final EventListPresenter presenter, final Camera camera) {
    // Stores a camera found by a lookup as the current filter, with its name used in the event
    // details.
    presenter.cameraId = camera.id;
    presenter.cameraName = camera.name;
  }
  
  public static void onCameraLoadFailed(final EventListPresenter presenter, final String cameraId, final Throwable error) {
    // A failed lookup clears the camera filter, which also lets polling resume on the next initial
    // load.
    presenter.cameraId = "";
    presenter.cameraName = "";
    Timber.e("error get camera " + cameraId);
  }
  
  public static int compareCameras(final EventListPresenter presenter, final Camera camera, final Camera camera1) {
    // Orders cameras by id using the rule for the current server kind.
    return CameraSortFunctions.compareById(presenter.client.getServer().getKind(), camera, camera1);
  }
  
  @Override
  public void detachView() {
    final EventsListView view = (EventsListView) this.getView();
    if (view != null) {
      // Takes the controller away from the view before super.detachView lets the view go.
      view.setEventStatus(null);
    }
    
    super.detachView();
  }
  
  @Override
  public void showPreview(final Bitmap bitmap) {
    // A new or cleared screenshot changes the face search input, so a reload is due.
    this.needsRefresh = true;
    String encoded;
    if (bitmap == null) {
      encoded = "";
    } else {
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // JPEG at quality 90; flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
      encoded = Base64.encodeToString(baos.toByteArray(), 2);
    }
    
    this.screenshotBase64 = encoded;
  }
  
  @Override
  public void showMediaType(final ViewModeIcons.ViewType appearance, final int onecamEventsTileW) {
    Timber.d("event list appearance changed to " + appearance);
    this.appearance = appearance;
    final EventListController adapter = this.adapter;
    if (adapter != null) {
      adapter.setAppearance(appearance);
    }
    
    final EventsListView view = (EventsListView) this.getView();
    if (view != null) {
      view.setMediaType(appearance, onecamEventsTileW);
    }
    
    // The per-camera appearance and tile width are read, updated and written back only when a
    // camera is selected; this method does not set needsRefresh.
    if (this.cameraId.length() > 0) {
      final Number id = this.client.getServer().getId();
      final ServerSetting config = this.database.getSetting(id.longValue());
      final ServerSetting.CameraSetting camSetting = config.getCameraSetting(this.cameraId);
      camSetting.onecamEventsAppearance = appearance.ordinal();
      camSetting.onecamEventsTileW = onecamEventsTileW;
      config.putCameraSetting(camSetting);
      this.database.saveSetting(config);
    }
    
  }
  
  @Override
  public void setBeginTime(final long time) {
    // Kept in beginTime but shown through the view's setEndTime; setTimeRange pairs these fields
    // with the view setters the same way.
    this.beginTime = time;
    this.needsRefresh = true;
    final EventsListView view = (EventsListView) this.getView();
    if (view != null) {
      view.setEndTime(time);
    }
    
  }
  
  @Override
  public void seekTo(final long time) {
    // Kept in endTime but shown through the view's setStartTime, matching setTimeRange.
    this.endTime = time;
    this.needsRefresh = true;
    final EventsListView view = (EventsListView) this.getView();
    if (view != null) {
      view.setStartTime(time);
    }
    
  }
  
  @Override
  public void setCount(final int direction) {
    // Does not set needsRefresh; the new direction takes effect at the next showLoading.
    this.sortDirection = direction;
    this.prefs.setEventSortingDirection(direction);
  }
  
  @Override
  public void selectItem(final int onecamEventsFilterByType) {
    this.needsRefresh = true;
    String filter = "";
    // Id 0 clears both the title and the type filter for any server kind.
    if (onecamEventsFilterByType == 0) {
      this.eventTypesFilter = "";
      this.filterTypeTitle = "";
    } else if (ServerKind.AxxonNext == this.client.getServer().getKind()) {
      final EventsListView view = (EventsListView) this.getView();
      final EventTypeGroups smartType;
      if (view == null) {
        smartType = null;
      } else {
        smartType = view.getEventList();
      }
      // Throws NullPointerException when there is no view or the view has no event list.
      Objects.requireNonNull(smartType);
      EventTypeGroups.EventTypeItem selected = null;
      for (EventTypeGroups.EventTypeItem item : smartType.containers) {
        if (item.id == onecamEventsFilterByType) {
          selected = item;
          break;
        }
      }
      
      String title;
      // An id matching no group gives an empty title and an empty filter.
      if (selected == null || (title = selected.title) == null) {
        title = "";
      }
      this.filterTypeTitle = title;
      Timber.i("set filter by type: " + title);
      if (selected != null) {
        final List<AxxonNextEventType> types = selected.eventTypes;
        if (types != null) {
          final ArrayList<String> typeNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
          for (AxxonNextEventType type : types) {
            typeNames.add(type.name());
          }
          // Only the first type of the group filters the query; a group of moveInZone and
          // comeInZone filters by "moveInZone" alone.
          final String firstName = (String) CollectionsKt.firstOrNull(typeNames);
          if (firstName != null) {
            filter = firstName;
          }
        }
      }
      this.eventTypesFilter = filter;
    }
    
    // The chosen id is stored in the camera's settings only while a camera is selected.
    if (this.cameraId.length() > 0) {
      final Number id = this.client.getServer().getId();
      final ServerSetting config = this.database.getSetting(id.longValue());
      final ServerSetting.CameraSetting camSetting = config.getCameraSetting(this.cameraId);
      camSetting.onecamEventsFilterByType = onecamEventsFilterByType;
      config.putCameraSetting(camSetting);
      this.database.saveSetting(config);
    }
    
  }
  
  @Override
  public void selectCamera(final String cameraId, final boolean saveFilters) {
    this.needsRefresh = true;
    // A blank id clears the camera and returns before any saved settings are applied or any lookup
    // is made.
    if (StringsKt.isBlank(cameraId)) {
      this.cameraId = "";
      this.cameraName = "";
      return;
    }
    this.cameraId = cameraId;
    if (saveFilters) {
      final Number id = this.client.getServer().getId();
      final ServerSetting.CameraSetting camSetting = this.database.getSetting(id.longValue()).getCameraSetting(cameraId);
      // A negative saved appearance falls back to TILE.
      final int appearance = camSetting.onecamEventsAppearance < 0 ? ViewModeIcons.ViewType.TILE.ordinal() : camSetting.onecamEventsAppearance;
      // showMediaType also writes this appearance and tile width back to the camera's settings.
      this.showMediaType(ViewModeIcons.ViewType.values()[appearance], camSetting.onecamEventsTileW);
      final int filter = camSetting.onecamEventsFilterByType;
      // A saved value of 0 leaves the current type filter as it is.
      if (filter != 0) {
        this.selectItem(filter);
      }
      
      // Limits the type menu to the groups this camera's detectors produce.
      this.updateEventTypeContainers(cameraId);
    }
    
    // Looks the camera up asynchronously among activated cameras through CameraQueryFilter; if
    // none matches, firstOrError fails. A success goes to EventsConsumer and a failure to
    // InitialLoadConsumer.
    final io.reactivex.rxjava3.disposables.Disposable subscription = this.client.configuration()
        .cameras()
        .filter(ActivatedCameraPredicate.INSTANCE)
        .filter(new CameraQueryFilter(cameraId, 5))
        .firstOrError()
        .subscribe(new EventsConsumer(this, 2), new InitialLoadConsumer(this, cameraId));
    this.addSubscription(subscription);
  }
  
  @Override
  public void setRange(final long firstItemTime, final long lastItemTime) {
    // Compares day keys so the view learns whether the first and last visible items fall on the
    // same day.
    final String firstDay = this.dateFormatDays.format(firstItemTime);
    final int firstDayKey = Integer.parseInt(firstDay);
    final String lastDay = this.dateFormatDays.format(lastItemTime);
    final int lastDayKey = Integer.parseInt(lastDay);
    final EventsListView view = (EventsListView) this.getView();
    if (view != null) {
      view.setPlaybackTime(firstItemTime, firstDayKey == lastDayKey);
    }
    
  }
  
  @Override
  public void clearSelection() {
    // Persists the current appearance as the global default.
    this.prefs.setAlarmEventsAppearance(this.appearance.ordinal());
  }
  
  @Override
  public void showEventPopup(final Point where, final AlarmEvent item) {
    // A null item shows no menu.
    if (item != null) {
      final EventsListView view = (EventsListView) this.getView();
      if (view != null) {
        view.showEventMenu(where, item);
      }
      
    }
  }
  
  @Override
  public void setTimeRange(final TimeRange interval) {
    this.needsRefresh = true;
    this.timeInterval = interval;
    final EventsListView view = (EventsListView) this.getView();
    if (view != null) {
      view.applyFilter(interval);
    }
    
    // TimeRanges turns the preset into concrete bounds; the end goes to endTime and the begin to
    // beginTime.
    final TimeInterval range = TimeRanges.toTimeInterval(interval);
    this.endTime = range.getEnd();
    this.beginTime = range.getBegin();
    final EventsListView startView = (EventsListView) this.getView();
    if (startView != null) {
      startView.setStartTime(this.endTime);
    }
    
    final EventsListView endView = (EventsListView) this.getView();
    if (endView != null) {
      endView.setEndTime(this.beginTime);
    }
    
  }
  
  @Override
  public void setKind(final EventKind eventKind) {
    Timber.d("event list source changed to " + eventKind);
    this.eventKind = eventKind;
    final EventsListView view = (EventsListView) this.getView();
    if (view != null) {
      view.setEventKind(eventKind);
    }
    
  }
  
  private long currentTime() {
    return Clock.now();
  }
  
  @Override
  public void hideLoadingContent() {
    final EventsListView view = (EventsListView) this.getView();
    if (view != null) {
      view.showLoadingState();
    }
    
  }
  
  @Override
  public void showLoading() {
    Timber.d("event list refresh");
    final TimeRange range = this.timeInterval;
    // Presets such as LAST_1_HOUR are recomputed against now on each reload; USERDEFINED keeps the
    // stored bounds.
    if (range != TimeRange.USERDEFINED) {
      this.setTimeRange(range);
    }
    
    final EventsListView detailsView = (EventsListView) this.getView();
    if (detailsView != null) {
      // The type filter's title is shown only for DETECTOR, the only kind whose query sends it.
      detailsView.showEventDetails(this.timeInterval, this.endTime, this.beginTime, this.cameraName, this.eventKind == EventKind.DETECTOR ? this.filterTypeTitle : "");
    }
    
    final EventsListView emptyView = (EventsListView) this.getView();
    if (emptyView != null) {
      emptyView.showEmptyState();
    }
    
    final EventsListView loadingView = (EventsListView) this.getView();
    if (loadingView != null) {
      loadingView.setLoading(false);
    }
    
    final boolean intellect = this.client.getServer().getKind() == ServerKind.Intellect;
    final boolean filtered = this.cameraId.length() > 0
        || this.eventKind == EventKind.DETECTOR && this.eventTypesFilter.length() > 0;
    
    final int pageSize;
    // An Intellect server with a camera or detector type filter gets 100 rows per page. This check
    // comes first, so FACE with a camera on Intellect also gets 100. Otherwise FACE gets 16 and
    // everything else 20.
    if (intellect && filtered) {
      pageSize = 100;
    } else if (this.eventKind == EventKind.FACE) {
      pageSize = 16;
    } else {
      pageSize = 20;
    }
    
    final PagedList.Config.Builder configBuilder = new PagedList.Config.Builder();
    // Enables placeholders in the paging config.
    configBuilder.setEnablePlaceholders(true);
    configBuilder.setPageSize(pageSize);
    final PagedList.Config config = configBuilder.build();
    final PageKeyedDataSource<Long, AlarmEvent> source;
    // FACE reads from the search source; every other kind reads from detectorDataSource, which
    // handles both DETECTOR and ALERT.
    if (this.eventKind == EventKind.FACE) {
      source = this.faceDataSource;
    } else {
      source = this.detectorDataSource;
    }
    
    final PagedList.Builder<Long, AlarmEvent> list = new PagedList.Builder<>(source, config);
    list.setBoundaryCallback(this.boundaryCallback);
    list.setFetchExecutor(DirectExecutor.INSTANCE);
    list.setNotifyExecutor(new MainThreadExecutor());
    final PagedList<AlarmEvent> pagedList = list.build();
    (this.adapter = new EventListController(this, this.client)).setAppearance(this.appearance);
    
    final EventListController adapter = this.adapter;
    if (adapter != null) {
      // The controller is newly built just above, so each reload starts from a fresh list.
      adapter.submitList(pagedList);
    }
    
    final EventsListView listView = (EventsListView) this.getView();
    if (listView != null) {
      final EventListController events = this.adapter;
      Objects.requireNonNull(events);
      // Hands the controller to the view; detachView clears it again with null.
      listView.setEventStatus(events);
    }
    
  }
  
  @Override
  public void hideContent() {
    // Reloads only after a filter change. With nothing filtered at all (no bounds, camera,
    // detector type filter or screenshot) the view's hideLoading is called; with filters set but
    // unchanged nothing happens.
    if (this.needsRefresh) {
      this.needsRefresh = false;
      this.showLoading();
    } else if (!(this.endTime > 0L || this.beginTime > 0L || this.cameraId.length() > 0
        || this.eventKind == EventKind.DETECTOR && this.eventTypesFilter.length() > 0
        || this.screenshotBase64.length() > 0)) {
      final EventsListView view = (EventsListView) this.getView();
      if (view != null) {
        view.hideLoading();
      }
      
    }
  }
  
  private long getLastVisibleTime() {
    final Pair<Long, Long> timeRange = this.getTimeRange();
    Object bound;
    // A negative direction ends at the pair's second value, otherwise at its first. With both
    // bounds unset and direction -1, the list runs from now back to the distant past; with
    // direction 1 it runs the other way.
    if (this.sortDirection < 0) {
      bound = timeRange.getSecond();
    } else {
      bound = timeRange.getFirst();
    }
    
    return ((Number) bound).longValue();
  }
  
  private long getFirstVisibleTime() {
    final Pair<Long, Long> timeRange = this.getTimeRange();
    Object bound;
    // Mirror of getLastVisibleTime, so the two always pick opposite ends of the same pair.
    if (this.sortDirection < 0) {
      bound = timeRange.getFirst();
    } else {
      bound = timeRange.getSecond();
    }
    
    return ((Number) bound).longValue();
  }
  
  private Pair<Long, Long> getTimeRange() {
    // The pair's first value comes from endTime and its second from beginTime. Both unset gives
    // (now, distantPast); only endTime unset puts distantPast first; only beginTime unset puts now
    // second.
    long beginTime = this.endTime;
    long endTime = this.beginTime;
    if (beginTime == 0L && endTime == 0L) {
      beginTime = this.currentTime();
      endTime = this.distantPast;
    } else if (beginTime == 0L) {
      beginTime = this.distantPast;
    } else if (endTime == 0L) {
      endTime = this.currentTime();
    }
    
    return new Pair<>(beginTime, endTime);
  }

  @Override
  public void setFilter(final TimeRange timeRange) {
    this.setTimeRange(timeRange);
  }

  @Override
  public void setVideoTime(final long timestamp) {
    this.setBeginTime(timestamp);
  }

  /** Reloads when a filter changed since the last load (the camera sheet's filter reset). */
  @Override
  public void stopPlayback() {
    this.hideContent();
  }

  /* The names the consumers and mappers beside this class call these members by. */

  static io.reactivex.rxjava3.disposables.Disposable getDisposable(final EventListPresenter presenter) {
    // Returns the running poll, which scheduleUpdates replaces on each call.
    return presenter.disposable;
  }

  static void saveCameraInfo(final EventListPresenter presenter, final Camera camera) {
    onCameraLoaded(presenter, camera);
  }

  static void onCameraLoadError(final EventListPresenter presenter, final String cameraId, final Throwable error) {
    onCameraLoadFailed(presenter, cameraId, error);
  }

  static ServerClient getServerProvider(final EventListPresenter presenter) {
    return presenter.client;
  }

  static {
    // A fixed list read by updateEventTypeContainers when AppFeatures restricts event types.
    trackedEventTypes = CollectionsKt.listOf(
        new AxxonNextEventType[]{
            AxxonNextEventType.moveInZone,
            AxxonNextEventType.oneLine,
            AxxonNextEventType.longInZone,
            AxxonNextEventType.lostObject,
            AxxonNextEventType.listed_lpr_detected,
            AxxonNextEventType.CrossLine,
            AxxonNextEventType.CrossOneLine,
            AxxonNextEventType.DisapearanceInZone,
            AxxonNextEventType.Disconnected,
            AxxonNextEventType.Motion,
            AxxonNextEventType.MotionDetected,
            AxxonNextEventType.QueueDetected,
            AxxonNextEventType.comeInZone,
            AxxonNextEventType.stopInZone
        }
    );
  }

}
