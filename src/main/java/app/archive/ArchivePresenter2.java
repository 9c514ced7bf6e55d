/*
 * Keeps the archive timeline state for one source and storage: the playback position, the visible
 * window, the covered window and list of loaded intervals, the archive bounds and the time scale
 * used for loading. showEndTime and showStartTime set the source and request the archive depth.
 * setInterval follows the visible window and asks loadIntervals for more data when the window
 * leaves the covered span. Results arrive on the main thread in onIntervalsLoaded, which replaces
 * or appends intervals and pushes selection, bounds and list to the view. A periodic poll,
 * position seeks and 12-hour previous/next lookups share the same state.
 */
package app.archive;

import io.reactivex.rxjava3.internal.operators.observable.ObservableLastMaybe;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;
import io.reactivex.rxjava3.internal.operators.observable.ObservableTake;

import com.pelrafen.an3.api.common.TimeScale;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.archive.TimeIntervalList;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.views.timeline.Ruler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.format.AnalyticsTracker;
import app.playback.CallbackConsumer;
import app.presenter.BasePresenter;
import app.server.ArchiveApi;
import app.server.ServerClient;
import app.util2.CommonUtilsKt;
import math.MathUtils;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import timber.log.Timber;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver;
import app.mjpeg.BitmapFrame;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.StringBuilders;

public final class ArchivePresenter2 extends BasePresenter<ArchiveView> implements ArchivePresenter {
    private final AnalyticsTracker analytics;
    private final ArchiveApi archive;
    /**
     * Seconds. It is both the polling period in setTimelineEnabled and the look-back span
     * onPeriodicLoad uses when nothing is covered yet.
     */
    private final long loadPeriod = 5;
    private String sourceId = "";
    private String storageId = "";
    /**
     * Set by showLoading and cleared by reset. setZoomIndex calls reset only while this is true.
     */
    private boolean playing;
    private ArchiveListener interaction;
    private long currentTime;
    /**
     * Starts as the zoom factor at ZoomState's default index. setZoomIndex overwrites it with the
     * index it is given, and showLoading passes it to onZoomChanged.
     */
    private int speed = ZoomState.getZoomFactors()[ZoomState.getDefaultIndex()];
    /**
     * Set by refreshView and cleared by zoomIn. It picks the listener call in showLoading and
     * makes seekTo show retry.
     */
    private boolean live;
    /**
     * Both disposables start as EmptyDisposable, so dispose() is safe before any subscription
     * exists, and isDisposed() reports true.
     */
    private Disposable periodicLoad = EmptyDisposable.INSTANCE;
    /**
     * Holds the latest interval request. A finished RxJava lambda subscription reports disposed,
     * so setInterval reads isDisposed() as "no load running".
     */
    private Disposable intervalLoad = EmptyDisposable.INSTANCE;
    /**
     * The replacing load path clears this list in place. The appending path swaps in a new list.
     */
    private List<TimeInterval> loadedIntervals = new ArrayList<>();
    /**
     * The span the loaded intervals cover. Depth loading sets it, interval loads set or widen it,
     * and a change of loading scale resets it to empty.
     */
    private TimeInterval loadedInterval = TimeInterval.empty();
    /**
     * Final and changed only through set(). onIntervalsLoaded only ever moves its end later.
     */
    private final TimeInterval archiveInterval = TimeInterval.empty();
    private final TimeInterval visibleInterval = TimeInterval.empty();
    /**
     * Stays Undefined until the loadable-level step in updateLevels picks a scale. Until then
     * loadIntervals does nothing.
     */
    private TimeScale level = TimeScale.Undefined;
    /**
     * The search window used by previousInterval and nextInterval, with at most maxIntervals
     * results per request.
     */
    private final int hoursOffset = 12;
    private final int maxIntervals = 1000;
    /**
     * Emptied whenever a replacing interval load arrives.
     */
    private final HashMap<Long, BitmapFrame> frames = new HashMap<>();

    public ArchivePresenter2(ServerClient client, AnalyticsTracker analytics) {
        this.analytics = analytics;
        this.archive = client.getArchive();
    }

    /**
     * retry(3L) resubscribes after up to three errors, so the depth request may run four times.
     * Results are observed on the main thread. The subscription is added to the presenter's set.
     * showEndTime passes a null action, and showStartTime passes its reload step.
     */
    private void loadArchiveBounds(Function0 action) {
        Timber.d("load archiveDepth..");
        Observable<TimeInterval> loadDepth = archive.depth(sourceId, storageId)
                .retry(3L);
        Disposable subscription = CommonUtilsKt.observeOnMainObservable(loadDepth)
                .doOnTerminate(new ArchiveLoadAction(this, 3))
                .subscribe(new CallbackConsumer(this, action),
                        new ArchiveIntervalConsumer(this, 1),
                        Functions.EMPTY_ACTION);
        addSubscription(subscription);
    }

    /**
     * The window's end is clipped with cutTo against the current UTC time. The request asks for up
     * to 1000 intervals at the scale below the current level. The replace flag picks between
     * replacing and merging in onIntervalsLoaded.
     */
    private void loadIntervals(long startTime, long endTime, boolean replace) {
        if (level == TimeScale.Undefined) {
            Timber.w("attempt to load intervals at Undefined level");
            return;
        }
        TimeInterval time = new TimeInterval(startTime, endTime)
                .cutTo(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());
        Timber.d("load intervals at %s, in %s", this.level.name(), time.toString());

        // Any earlier request is cancelled first, so only the newest window's result is applied.
        intervalLoad.dispose();
        Observable<TimeIntervalList> intervals = archive.getTimeIntervals(sourceId, time, 1000,
                this.level.smaller(), storageId);
        Disposable subscription =
                CommonUtilsKt.observeOnMainObservable(intervals)
                        .doOnSubscribe(new CallbackConsumer(this, time))
                        .doOnTerminate(new ArchiveLoadAction(this, 2))
                        .subscribe(t -> onIntervalsLoaded(replace, this, time, (TimeIntervalList) t),
                                ArchiveLoadErrorHandler.INSTANCE,
                                Functions.EMPTY_ACTION);
        addSubscription(subscription);
        // Kept so setInterval can tell whether a load is still in flight.
        this.intervalLoad = subscription;
    }

    /**
     * Marks playback as running. In live mode it asks the listener to refresh. Otherwise it
     * restarts archive playback at currentTime with the current speed.
     */
    @Override
    public void showLoading() {
        playing = true;
        if (live) {
            ArchiveListener listener = this.interaction;
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            long time = currentTime;
            ArchiveListener listener2 = this.interaction;
            if (listener2 != null) {
                listener2.onZoomChanged(time, speed);
            }
        }
    }



    /**
     * Walks the scales from Second up to Century, treating each value as an index into values().
     * It picks the first scale whose ruler duration exceeds pixelDuration, and Century if none
     * does. fn runs only when that scale differs from curLevel, so repeated calls at the same zoom
     * do nothing.
     */
    private void selectLevel(TimeScale curLevel, long pixelDuration, final Function1<? super TimeScale, Unit> fn) {
        TimeScale newLevel = TimeScale.Century;
        for (int i = TimeScale.Second.value; i <= newLevel.value; i++) {
            TimeScale next = TimeScale.values()[i];
            if (pixelDuration < Ruler.Companion.getLevelDuration(next, 0L)) {
                newLevel = next;
                break;
            }
        }
        if (newLevel != curLevel) {
            fn.invoke(newLevel);
        }
    }

    /**
     * Empties the view's archive bounds and logs the failure together with the source id.
     */
    public static void onArchiveDepthError(ArchivePresenter2 presenter, Throwable error) {
        ArchiveView view = presenter.getView();
        if (view != null) {
            view.showArchiveInterval(TimeInterval.empty());
        }
        Timber.e(error, "archiveDepth interval loading error: " + presenter.sourceId);
    }

    /**
     * True when the covered span ends before the visible window does, meaning the view reaches
     * past the loaded data. The Long argument is ignored.
     */
    public static boolean isLoadedBehindVisible(ArchivePresenter2 presenter, Long ignored) {
        return presenter.loadedInterval.getEnd() < presenter.visibleInterval.getEnd();
    }

    /**
     * In replace mode, frames and list are cleared, the new intervals become the list and the
     * covered span becomes the requested window. Otherwise the intervals are appended to a copy of
     * the list and the span is widened. Either way the archive end may grow, and the view is
     * updated with selection, bounds and list, in that order.
     */
    public static void onIntervalsLoaded(boolean replace, ArchivePresenter2 presenter, TimeInterval interval,
            TimeIntervalList list) {
        List<TimeInterval> intervals = list.getIntervals();
        Timber.d(StringBuilders.newStringBuilder("Archive Loaded: ").append(intervals.size())
                .append(" intervals in request: ").append(list.getRequest()).toString());
        if (replace) {
            presenter.frames.clear();
            presenter.loadedIntervals.clear();
            List<TimeInterval> current = presenter.loadedIntervals;
            current.addAll(intervals);
            presenter.loadedInterval.set(interval);
        } else {
            List<TimeInterval> current = presenter.loadedIntervals;
            // Kotlin's toMutableList returns an ArrayList for a Collection, and the cast below
            // depends on that.
            List result = CollectionsKt.toMutableList(current);
            if (!current.isEmpty()) {
                ArrayList merged = (ArrayList) result;
                if (merged.size() > 1) {
                    // Sorting by end ascending makes last() the interval that ends latest, which
                    // is the one each new interval is compared against.
                    CollectionsKt.sortWith(result, new ArchiveIntervalComparator<>());
                }
                for (TimeInterval loaded : intervals) {
                    // an interval starting right at the last one's end is joined to it
                    if (Math.abs(loaded.getBegin() - ((TimeInterval) CollectionsKt.last(result)).getEnd()) < 1000L) {
                        loaded = TimeInterval.create(((TimeInterval) CollectionsKt.last(result)).getEnd(), loaded.getEnd());
                    }
                    merged.add(loaded);
                }
            } else {
                result.addAll(intervals);
            }
            // The view is given this new list below.
            presenter.loadedIntervals = result;
            presenter.loadedInterval.mergeWith(interval);
        }
        TimeInterval archiveBounds = presenter.archiveInterval;
        // The begin stays put, and the end takes the later of the current end and the requested
        // window's end.
        archiveBounds.set(archiveBounds.getBegin(), Math.max(interval.getEnd(), presenter.archiveInterval.getEnd()));
        ArchiveView view = presenter.getView();
        if (view != null) {
            view.showSelection(presenter.loadedInterval);
        }
        ArchiveView view1 = presenter.getView();
        if (view1 != null) {
            view1.showArchiveInterval(presenter.archiveInterval);
        }
        ArchiveView view2 = presenter.getView();
        if (view2 != null) {
            view2.setIntervals(presenter.loadedIntervals);
        }
    }

    /**
     * True once archive bounds have been loaded and are non-empty. The Long argument is ignored.
     */
    public static boolean hasArchiveInterval(ArchivePresenter2 presenter, Long ignored) {
        return !presenter.archiveInterval.isEmpty();
    }

    /**
     * The depth is clipped to the current UTC time and becomes both the archive bounds and the
     * covered span. Both are shown, and updateLevels then picks the scales. The callback runs last
     * and only when it is non-null.
     */
    public static void onArchiveDepthLoaded(ArchivePresenter2 presenter, Function0 callback,
            TimeInterval interval) {
        TimeInterval depth = interval.cutTo(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());
        Timber.i(StringBuilders.newStringBuilder("loaded archiveDepth of ").append(presenter.sourceId)
                .append(" is ").append(depth).toString());
        presenter.archiveInterval.set(depth);
        presenter.loadedInterval.set(depth);
        ArchiveView view = presenter.getView();
        if (view != null) {
            view.showArchiveInterval(presenter.archiveInterval);
        }
        ArchiveView view1 = presenter.getView();
        if (view1 != null) {
            view1.showSelection(presenter.loadedInterval);
        }
        presenter.updateLevels();
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Requests the span from the end of the latest loaded interval up to now, or from the covered
     * span's end if the list is empty, or from loadPeriod seconds ago if nothing is covered. The
     * result is appended. Example: the last interval ends at 1,000,000 and now is 1,005,000, so
     * 1,000,000–1,005,000 is loaded.
     */
    public static void onPeriodicLoad(ArchivePresenter2 presenter, Long ignored) {
        long timeInMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
        String time = new AxxonNextDateTime(timeInMillis).toLocalTimeWithSecString();
        Timber.d("periodicArchLoading " + time);
        presenter.loadIntervals(presenter.loadedInterval.isEmpty()
                        ? Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() - TimeUnit.SECONDS.toMillis(presenter.loadPeriod)
                        : (!presenter.loadedIntervals.isEmpty()
                                ? (TimeInterval) CollectionsKt.last(presenter.loadedIntervals)
                                : presenter.loadedInterval).getEnd(),
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis(), false);
    }



    /**
     * Centres the visible window on the current UTC time, padded on each side. The view shows it
     * both as the archive bounds and as the visible window. The position is set to now and depth
     * loading starts with no follow-up step.
     */
    @Override
    public void showEndTime(String source, String storage) {
        Timber.d("init: " + source);
        this.sourceId = source;
        this.storageId = storage;
        // Five Minute spans converted from seconds to milliseconds, applied to both sides of the
        // window.
        long insets = TimeScale.Minute.getSeconds() * 1000 * 5; // extra minutes around
        TimeInterval interval = TimeInterval.moment(Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                .getTimeInMillis()).moveBegin(-insets).moveEnd(insets);
        visibleInterval.set(interval);
        ArchiveView view = getView();
        if (view != null) {
            view.showArchiveInterval(visibleInterval);
        }
        ArchiveView view1 = getView();
        if (view1 != null) {
            view1.showInterval(visibleInterval);
        }
        this.currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
        ArchiveView view2 = getView();
        if (view2 != null) {
            view2.setCurrentTime(this.currentTime);
        }
        loadArchiveBounds(null);
    }

    /**
     * Stops playback and drops the loaded intervals before requesting the depth. The reload step
     * runs as the completion action passed to loadArchiveBounds.
     */
    @Override
    public void showStartTime(String source, String storage) {
        this.sourceId = source;
        this.storageId = storage;
        reset();
        loadedIntervals.clear();

        final class ReloadAfterBoundsAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                Timber.i("onVisibleIntervalChanged after loadArchiveBounds");
                ArchiveListener listener = ArchivePresenter2.this.interaction;
                if (listener != null) {
                    listener.onPositionChanged(currentTime);
                }
                // The visible window is reloaded in replace mode, so stale intervals from an
                // earlier source are discarded.
                loadIntervals(visibleInterval.getBegin(), visibleInterval.getEnd(), true);
                return Unit.INSTANCE;
            }

            ReloadAfterBoundsAction() {
                super(0);
            }
        }

        loadArchiveBounds(new ReloadAfterBoundsAction());
    }

    /**
     * The target is clamped to now, then snapped to the nearest loaded interval begin within two
     * pixel durations of it. The view is recentred if needed, playback is stopped and the listener
     * is told the new position.
     */
    @Override
    public void seekTo(long timeInMillis) {
        if (this.live) {
            ArchiveView view = getView();
            if (view != null) {
                view.showRetry();
            }
        }
        Timber.i("click to time: " + new AxxonNextDateTime(timeInMillis).toLocalDateTimeString());
        // A target in the future is pulled back to the current UTC time.
        this.currentTime = Math.min(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis(), timeInMillis);
        List<Long> beginTimes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.loadedIntervals, 10));
        for (TimeInterval interval : this.loadedIntervals) {
            beginTimes.add(interval.getBegin());
        }
        Collection<Long> nearTimes = new ArrayList<>();
        // A loaded interval begin counts as near when it lies within twice the value the view
        // returns from getPixelDuration(). checkNotNull throws when intervals are loaded but no view
        // is attached.
        for (Long beginTime : beginTimes) {
            long abs = Math.abs(currentTime - beginTime);
            ArchiveView view3 = getView();
            Long scale = view3 != null ? view3.getPixelDuration() : null;
            Intrinsics.checkNotNull(scale);
            if (abs < scale * 2L) {
                nearTimes.add(beginTime);
            }
        }
        // Stable sort by distance, so on a tie the earlier begin in the list wins. Example: target
        // 100,000, pixel duration 1,000 and begins 98,500, 101,500 and 105,000. The first two lie
        // within 2,000, tie at 1,500, and the seek snaps to 98,500.
        List<Long> startTimes = CollectionsKt.sortedWith(nearTimes, (Comparator<Long>) (t1, t2) -> {
            return ComparisonsKt.compareValues(
                    Math.abs(currentTime - t1.longValue()),
                    Math.abs(currentTime - t2.longValue()));
        });
        // getLastIndex is at least 0 only when some begin was close enough.
        if (CollectionsKt.getLastIndex(startTimes) >= 0) {
            this.currentTime = (long) startTimes.get(0);
        }
        // The visible window is recentred on the target only when the target lies outside the
        // visible window.
        if (!visibleInterval.contains(this.currentTime)) {
            TimeInterval movedInterval = this.visibleInterval.moved(this.currentTime - this.visibleInterval.getCenter());
            setInterval(movedInterval);
        }
        reset();
        analytics.logTimelineAction("go to time");
    }

    @Override
    public void previousInterval() {
        // Searches the 12 hours before the current position at Second scale. It keeps the last
        // non-empty interval and hands it on through the main thread.
        Timber.i("feix load prev interval...");
        // In GMT there are no daylight-saving shifts, so adding an hour is always exactly
        // 3,600,000 ms.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.HOUR, -hoursOffset);
        TimeInterval time = new TimeInterval(currentTime - 1, calendar.getTimeInMillis());
        Observable intervals = archive.getTimeIntervals(
                sourceId, time, maxIntervals, TimeScale.Second, storageId)
                .flatMapIterable(TimeIntervalList::getIntervals)
                .filter(NonEmptyTimeIntervalFilter.INSTANCE);
        // Emits only the final item, or completes empty when nothing is found.
        ObservableLastMaybe lastInterval = new ObservableLastMaybe<>(intervals);
        CommonUtilsKt.observeOnMainMaybe(lastInterval)
                .subscribe(new ArchiveIntervalConsumer(this, 2),
                        PrevIntervalErrorHandler.INSTANCE);
    }

    @Override
    public void nextInterval() {
        // Searches the 12 hours from the current position at Second scale and takes the first
        // non-empty interval. The resulting Maybe completes empty when none is found.
        Timber.i("feix load next interval...");
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.HOUR, this.hoursOffset);
        TimeInterval time = new TimeInterval(currentTime, calendar.getTimeInMillis());
        Observable intervals = archive.getTimeIntervals(sourceId, time,
                maxIntervals, TimeScale.Second, storageId);
        Function<TimeIntervalList, List> toIntervals = TimeIntervalList::getIntervals;
        Objects.requireNonNull(intervals);
        Observable intervals2 = intervals.flatMapIterable(toIntervals).filter(NonEmptyIntervalFilter.INSTANCE);
        Maybe firstInterval = new ObservableTake<>(intervals2, 1L).elementAt(0L);
        Maybe observeOn = CommonUtilsKt.observeOnMainMaybe(firstInterval);

        MaybeCallbackObserver<TimeInterval> consumer = new MaybeCallbackObserver<>(
                new ArchiveIntervalConsumer(this, 3),
                NextIntervalErrorHandler.INSTANCE,
                Functions.EMPTY_ACTION);
        observeOn.subscribe(consumer);
    }

    /**
     * Stores the new visible window. When no load is running and the covered span does not include
     * that window, it fetches the uncovered side or sides. updateLevels runs on every call and may
     * start a replacing reload at a new scale.
     */
    @Override
    public void setInterval(TimeInterval newInterval) {
        visibleInterval.set(newInterval);
        if (intervalLoad.isDisposed() &&
                !loadedInterval.includes(this.visibleInterval)) {
            // A negative begDelta means the view starts before the covered span. A negative
            // endDelta means it ends after it.
            long begDelta = visibleInterval.getBegin() - loadedInterval.getBegin();
            long endDelta = loadedInterval.getEnd() - visibleInterval.getEnd();
            if (begDelta < 0 && endDelta < 0) {
                //В обе стороны
                Timber.i("дозагрузка интервала в обе стороны");
                // Both sides are uncovered, so the request spans two window lengths beyond each
                // edge of the view, five lengths in total.
                long start = visibleInterval.getBegin() - (visibleInterval.getLength() * 2);
                long end = visibleInterval.getEnd() + (visibleInterval.getLength() * 2);
                loadIntervals(start, end, false);
            } else {
                if (begDelta < 0) {
                    //Влево
                    Timber.i("дозагрузка интервала влево");
                    // Three window lengths ending at the covered begin.
                    long start = loadedInterval.getBegin() - (3 * visibleInterval.getLength());
                    long end = loadedInterval.getBegin();
                    loadIntervals(start, end, false);
                } else {
                    if (endDelta < 0) {
                        //Вправо
                        Timber.i("дозагрузка интервала вправо");
                        // Three window lengths from the covered end. Example: covered 0–10,000,
                        // visible 8,000–12,000 gives endDelta −2,000, so 10,000–22,000 is loaded.
                        long start = loadedInterval.getEnd();
                        long end = loadedInterval.getEnd() + (3 * visibleInterval.getLength());
                        loadIntervals(start, end, false);
                    }
                }
            }
        }
        updateLevels();
    }

    /**
     * Requires an attached view, because getView() is dereferenced without a null check. The
     * displayed scale follows the pixel duration. The loading scale follows its aligned value.
     */
    private void updateLevels() {
        // The view's scale is compared against the raw pixel duration. The loading scale is
        // compared against the aligned value.
        long pixelDuration = ((ArchiveView) getView()).getPixelDuration();
        long loadDuration = MathUtils.align(pixelDuration);

        final class VisibleLevelListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                TimeScale resultLevel = (TimeScale) o;
                Intrinsics.checkNotNullParameter(resultLevel, "newLevel");
                Timber.i("visible Level Changed to %s", resultLevel.name());
                ((ArchiveView) ArchivePresenter2.this.getView()).setTimeUnit(resultLevel);
                return Unit.INSTANCE;
            }

            VisibleLevelListener() {
                super(1);
            }
        }
        // Only the view's time unit is changed here, with no data reload.
        selectLevel(((ArchiveView) getView()).getTimeUnit(), pixelDuration, new VisibleLevelListener());

        final class LoadableLevelListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                TimeScale resultLevel = (TimeScale) o;
                Intrinsics.checkNotNullParameter(resultLevel, "newLevel");
                Timber.i("loadable Level Changed to %s", resultLevel.name());
                // Intervals fetched at the old granularity are dropped. The new level is set
                // before loadIntervals so that its Undefined guard passes and the request uses the
                // new scale.
                ArchivePresenter2.this.loadedInterval = TimeInterval.empty();
                ArchivePresenter2.this.level = resultLevel;
                // Reloads one window length beyond each side of the view, replacing the list.
                loadIntervals(visibleInterval.getBegin() - visibleInterval.getLength(),
                        visibleInterval.getEnd() + visibleInterval.getLength(), true);
                return Unit.INSTANCE;
            }

            LoadableLevelListener() {
                super(1);
            }
        }
        // This is where level first leaves Undefined after depth loading.
        selectLevel(this.level, loadDuration, new LoadableLevelListener());
    }

    /**
     * Switches to live mode and clears any error shown in the view.
     */
    @Override
    public void refreshView() {
        analytics.logTimelineAction("switch to live");
        this.live = true;
        ArchiveView view = getView();
        if (view != null) {
            view.hideError();
        }
    }

    /**
     * Switches to live; the timeline's live switch and the choice of a live stream call it right
     * before showLoading().
     */
    @Override
    public void hideLoading() {
        refreshView();
    }

    /**
     * Switches to archive mode and shows the retry control.
     */
    @Override
    public void zoomIn() {
        analytics.logTimelineAction("swotch to archive");
        this.live = false;
        ArchiveView view = getView();
        if (view != null) {
            view.showRetry();
        }
    }

    /**
     * Stops playback and hides the intervals. The listener gets onStop, then onPositionChanged
     * with the current position, in that order.
     */
    @Override
    public void reset() {
        analytics.logTimelineAction("playing stop");
        playing = false;
        ArchiveView view = getView();
        if (view != null) {
            view.hideIntervals();
        }
        ArchiveListener listener = interaction;
        if (listener != null) {
            listener.onStop();
        }
        ArchiveListener listener2 = interaction;
        if (listener2 != null) {
            listener2.onPositionChanged(currentTime);
        }
    }

    @Override
    public void addListener(ArchiveListener interaction) {
        Intrinsics.checkNotNullParameter(interaction, "interaction");
        this.interaction = interaction;
    }

    @Override
    public void previewInterval(TimeInterval interval) {
        Intrinsics.checkNotNullParameter(interval, "interval");
        ArchiveListener listener = this.interaction;
        if (listener != null) {
            listener.onPreviewInterval(interval);
        }
    }

    @Override
    public void setPosition(long timeInMillis) {
        this.currentTime = timeInMillis;
        ArchiveView view = getView();
        if (view != null) {
            view.setCurrentTime(timeInMillis);
        }
    }

    @Override
    public void scrollToTime(long time) {
        ArchiveListener listener = this.interaction;
        if (listener != null) {
            listener.onRangeChanged(archiveInterval.getBegin(),
                    archiveInterval.getEnd(),time);
        }
        analytics.logTimelineAction("show time picker");
    }

    @Override
    public void showInterval(TimeInterval playBackInterval) {
        Intrinsics.checkNotNullParameter(playBackInterval, "interval");
        ArchiveListener listener = this.interaction;
        if (listener != null) {
            listener.onArchiveSelected(playBackInterval);
        }
    }

    @Override
    public void setZoomIndex(int index) {
        this.speed = index;
        if (playing) {
            reset();
        }
        showLoading();
        analytics.logTimelineAction("speed changed to " + index);
    }

    @Override
    public void setTimelineEnabled(boolean enabled) {
        this.periodicLoad.dispose();
        if (!enabled) {
            return;
        }
        long period = this.loadPeriod;
        Disposable subscription = CommonUtilsKt.observeOnMainObservable(
                        Observable.interval(period, period, TimeUnit.SECONDS))
                .filter(new ArchiveLoadAction(this, 0))
                .filter(new ArchiveLoadAction(this, 1))
                .subscribe(new ArchiveIntervalConsumer(this, 0),
                        PeriodicLoadErrorHandler.INSTANCE,
                        Functions.EMPTY_ACTION);
        addSubscription(subscription);
        // Stored so the next call can cancel this poll.
        this.periodicLoad = subscription;
    }

    @Override
    public void start() {
        // Polling starts off. A later setTimelineEnabled(true) turns it on.
        super.start();
        setTimelineEnabled(false);
    }

    @Override
    public void stop() {
        super.stop();
        // Cancels any interval request still in flight, along with the poll.
        this.intervalLoad.dispose();
        setTimelineEnabled(false);
    }

    @Override
    public long getPosition() {
        return this.currentTime;
    }
}
