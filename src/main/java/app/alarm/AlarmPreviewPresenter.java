/*
 * Drives the alarm preview screen for one alarm event, which onAlarmEventChanged must store before
 * start or onTabSelected run, since both read it through requireNonNull. start sets the title and
 * reaction, looks up the event's server and subscribes to a client connection from the factory.
 * The static handlers take the presenter as an argument and read or write its fields directly.
 * onClientConnected enables tabs by server kind, checks the archive and loads a snapshot, cache
 * first and network second. onSnapshotLoaded draws or crops that snapshot, and the shared snapshot
 * field is what a later Face tab selection crops.
 */
package app.alarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.entity.filter.IntellectSession;
import app.events2.EventBus;
import app.format.BitmapBlur;
import app.map.MapMode;
import app.playback.CallbackConsumer;
import app.playback.VideoPlayer;
import app.presenter.BasePresenter;
import app.storage2.Repository;

import kotlin.collections.EmptyList;

import com.pelrafen.an3.api.axxonnext.CompositeMapper;
import com.pelrafen.an3.api.cloud.StringCallback;
import com.pelrafen.an3.api.common.TimeScale;
import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.Bounds;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Location;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.archive.TimeIntervalList;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.AxxonNextDetectorEvent;
import com.pelrafen.an3.model.axxonnext.AxxonNextEventType;
import com.pelrafen.an3.model.intellect.Entity;

import io.reactivex.rxjava3.disposables.Disposable;

import event.BitmapEvent;
import event.CameraPlaybackState;
import event.MapGotoCommand;

import extensions.RxExtensions;

import io.reactivex.rxjava3.internal.functions.Functions;

import app.media.HostUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeFilterSingle;

import media.ArchiveAudioMapper;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import com.annimon.stream.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleSource;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.server.ClientFactory;
import app.server.IntellectMapApi;
import app.server.ServerClient;
import app.server.VideoFrameApi;

import io.reactivex.rxjava3.internal.operators.single.SingleCreate;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import io.reactivex.rxjava3.internal.operators.single.SingleResumeNext;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

import kotlin.Pair;

import unnamed.CloudRequestFunction;

/**
 * Every Rx subscription it starts goes through addSubscription, so the base presenter holds all of
 * them.
 */
public class AlarmPreviewPresenter extends BasePresenter<AlarmView> implements AlarmEventListener {

    /**
     * showCameraName starts as true, so camera names are shown until onAlarmEventChanged passes
     * false.
     */
    public AlarmPreviewPresenter(
            @NotNull ClientFactory clientBuilder,
            @NotNull EventBus rxBus,
            @NotNull SnapshotCache snapshotCache,
            @NotNull Repository db
    ) {
        super();
        this.clientBuilder = clientBuilder;
        this.rxBus = rxBus;
        this.snapshotCache = snapshotCache;
        this.db = db;
        // A 1x1 bitmap keeps the non-null snapshot field valid before any frame arrives; a Face
        // selection made that early crops this bitmap.
        this.snapshot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        this.showCameraName = true;
    }

    @Override
    public void onAlarmEventChanged(@NotNull AlarmEvent alarmEvent, boolean showCameraName) {
        this.alarmEvent = alarmEvent;
        this.showCameraName = showCameraName;
    }

    @Override
    public void onTabSelected(@NotNull AlarmTab where) {
        switch (where) {
            case Live: {
                // Live state passes time 0 and the Live mode name, so only the camera and server
                // identify it.
                final var event = new CameraPlaybackState(
                        Objects.requireNonNull(alarmEvent).entityId,
                        0L,
                        EmptyList.INSTANCE,
                        VideoPlayer.PlaybackMode.Live.name(),
                        Objects.requireNonNull(alarmEvent).serverId.longValue(),
                        null,
                        32);
                rxBus.post(event);
                break;
            }
            case Archive: {
                // Unlike Live, this passes the alarm's dateUtc and the Stopped mode name.
                final var event = new CameraPlaybackState(
                        Objects.requireNonNull(alarmEvent).entityId,
                        Objects.requireNonNull(alarmEvent).dateUtc,
                        EmptyList.INSTANCE,
                        VideoPlayer.PlaybackMode.Stopped.name(),
                        Objects.requireNonNull(alarmEvent).serverId.longValue(),
                        null,
                        32);
                rxBus.post(event);
                break;
            }
            case ShareVideo: {
                break;
            }
            case ShareImage: {
                break;
            }
            case Plan: {
                // A null entityId becomes an empty string here instead of failing.
                final var event = new MapGotoCommand(
                        Objects.requireNonNullElse(Objects.requireNonNull(alarmEvent).entityId, ""),
                        MapMode.Plan
                );
                rxBus.post(event);
                break;
            }
            case GeoMap: {
                final var event = new MapGotoCommand(
                        Objects.requireNonNullElse(Objects.requireNonNull(alarmEvent).entityId, ""),
                        MapMode.Geo
                );
                rxBus.post(event);
                break;
            }
            case Face: {
                // Crops whatever snapshot is current with factor 1f, which is tighter than the
                // 1.5f used for the preview in onSnapshotLoaded.
                final var bitmap = BitmapBlur.cropToBounds(snapshot, Objects.requireNonNull(alarmEvent).getDetectorBounds(), 1f);
                rxBus.post(new BitmapEvent(bitmap));
                break;
            }
        }
        final var view = getView();
        if (view != null) {
            view.close();
        }
    }

    @Override
    public void start() {
        super.start();
        // Renders the title as local date, a comma, then local time with seconds.
        var dt = AxxonNextDateTime.from(Objects.requireNonNull(alarmEvent).dateUtc);
        {
            final var view = getView();
            if (view != null) {
                view.setTitle(dt.toLocalDateString() + ", " + dt.toLocalTimeWithSecString());
            }
        }
        // The reaction is set only when the event carries a severity; otherwise the view keeps its
        // default.
        if (Objects.requireNonNull(alarmEvent).severity != null) {
            final var view = getView();
            if (view != null) {
                view.setReaction(Objects.requireNonNull(alarmEvent).severity);
            }
        }
        final Server server;
        // Any exception from the repository counts as an unknown server: progress is hidden and
        // start returns without opening a connection.
        try {
            server = db.getServer(Objects.requireNonNull(alarmEvent).serverId.longValue());
        } catch (Exception ignored) {
            final var view = getView();
            if (view != null) {
                view.hideProgress();
            }
            Timber.e("server not found: " + Objects.requireNonNull(alarmEvent).serverId);
            return;
        }
        // firstOrError takes only the first client the factory emits and turns an empty stream
        // into an error, which the CallbackConsumer built with the server receives.
        final Single connection = clientBuilder.createClient(server)
                .firstOrError()
                .flatMap(new CloudRequestFunction(this));
        final Disposable subscription = RxExtensions.singleOnMain(connection)
                .subscribe(new DispatchConsumer(this, 0), new CallbackConsumer(this, server));
        addSubscription(subscription);
    }

    /**
     * Strips the hosts prefix from the entity id before the camera lookup, which gives a result
     * the connection chain can use.
     */
    public static SingleSource requestCamera(AlarmPreviewPresenter presenter, ServerClient client) {
        final String cameraId = HostUtils.removeHostsPrefix(Objects.requireNonNull(presenter.alarmEvent).entityId);
        final Single camera = client.getServerInfo().getCamera(cameraId)
                .doOnError(new StringCallback(cameraId, 3))
                .map(new CloudRequestFunction(client));
        // Any lookup failure becomes a pair of the client and a null camera, so the chain still
        // goes on with the client. The null camera then hides the name and skips the camera-based
        // tab setup.
        return camera.onErrorReturnItem(new Pair<>(client, null));
    }

    /**
     * Feeds a SingleEmitter and signals it exactly once, with success or with the prepared
     * NoSuchElementException.
     */
    public static void loadCachedSnapshot(AlarmPreviewPresenter presenter, SingleEmitter emitter) {
        final var msg = new StringBuilder("snapshot for ")
                .append((Object) Objects.requireNonNull(presenter.alarmEvent).entityId)
                .append(" at ")
                .append(Objects.requireNonNull(presenter.alarmEvent).dateUtc)
                .toString();
        final var err = new NoSuchElementException(msg);
        try {
            // The key is the event's toString, the same key cacheSnapshot writes, and only entries
            // from the last day are wanted.
            final Bitmap bitmap = presenter.snapshotCache.getRecent(Objects.requireNonNull(presenter.alarmEvent).toString(), 1L, TimeUnit.DAYS);
            // The field is replaced before the size check, so even a cached bitmap rejected as too
            // small becomes the current snapshot.
            presenter.snapshot = bitmap;
            final int width = bitmap.getWidth();
            final var view = presenter.getView();
            // a cached snapshot smaller than the view is not good enough
            if (width > (view == null ? 100 : view.getHeight())) {
                emitter.onSuccess(presenter.snapshot);
            } else {
                emitter.onError(err);
            }
        } catch (Exception ignored) {
            emitter.onError(err);
        }
    }

    public static void onArchiveLoaded(AlarmPreviewPresenter presenter, TimeIntervalList list) {
        Timber.i("load archive at event time success");
        // The Archive tab is enabled only when the returned intervals contain the exact event
        // time.
        final boolean canShowArchive = list.contains(Objects.requireNonNull(presenter.alarmEvent).dateUtc);
        final var view = presenter.getView();
        if (view != null) {
            view.setTab(AlarmTab.Archive, canShowArchive);
        }
    }

    public static void onClientConnected(AlarmPreviewPresenter presenter, Pair pair) {
        // The pair holds the client first and the camera second; the camera may be null when
        // requestCamera's lookup failed.
        final ServerClient client = (ServerClient) pair.getFirst();
        final Camera callInfo = (Camera) pair.getSecond();
        // The name is shown only when the flag allows it and a camera is known; otherwise null is
        // passed.
        final String cameraName = presenter.showCameraName && callInfo != null ? callInfo.name : null;
        {
            final var view = presenter.getView();
            if (view != null) {
                view.showAlarm(cameraName, Objects.requireNonNull(presenter.alarmEvent), client.getServer().getKind());
            }
        }
        final var loadingView = presenter.getView();
        // Tab setup runs only while the view reports loading; the snapshot step below runs either
        // way.
        if (loadingView != null && loadingView.isLoading()) {
            {
                final var view = presenter.getView();
                if (view != null) {
                    view.clearAlarm();
                }
            }
            final ServerKind kind = client.getServer().getKind();
            // A null kind skips all kind-specific tabs, and only the two share tabs are disabled.
            if (kind != null) {
                switch (kind) {
                    case AxxonNext: {
                        // Without camera info this server kind changes no tabs, so Live, Plan,
                        // GeoMap and Face keep their previous state.
                        if (callInfo != null) {
                            presenter.checkArchive(client, callInfo);
                            final Location location = callInfo.location;
                            final boolean hasCoordinates = location == null ? false : location.validate();
                            RectF rect = null;
                            // Reads the first detector rectangle, whose coordinates may use a
                            // decimal comma, so "0,25" becomes 0.25. No rectangles, a null field
                            // or an unparsable number leaves rect null.
                            try {
                                final AxxonNextDetectorEvent.Rectangle r = Objects.requireNonNull(presenter.alarmEvent).rectangles.get(0);
                                rect = new RectF(
                                        Float.parseFloat(r.left.replace(",", ".")),
                                        Float.parseFloat(r.top.replace(",", ".")),
                                        Float.parseFloat(r.right.replace(",", ".")),
                                        Float.parseFloat(r.bottom.replace(",", ".")));
                            } catch (Exception ignored) {
                            }
                            // The Face tab needs both a parsed rectangle and one of the two face
                            // event types.
                            final var showFace = rect != null && (AxxonNextEventType.faceAppeared.toString().equals(Objects.requireNonNull(presenter.alarmEvent).type) ||
                                    AxxonNextEventType.listed_face_detected.toString().equals(Objects.requireNonNull(presenter.alarmEvent).type));
                            {
                                final var view = presenter.getView();
                                if (view != null) {
                                    view.setTab(AlarmTab.Live, true);
                                }
                            }
                            {
                                final var view = presenter.getView();
                                if (view != null) {
                                    view.setTab(AlarmTab.Plan, false);
                                }
                            }
                            {
                                final var view = presenter.getView();
                                if (view != null) {
                                    view.setTab(AlarmTab.GeoMap, hasCoordinates);
                                }
                            }
                            {
                                final var view = presenter.getView();
                                if (view != null) {
                                    view.setTab(AlarmTab.Face, showFace);
                                }
                            }
                        }
                        break;
                    }
                    case Intellect: {
                        // events of macro commands have no real camera behind them
                        final boolean virtualTab = Objects.requireNonNull(presenter.alarmEvent).entityId.startsWith("MACRO:");
                        // The cast assumes a client of this kind is an IntellectSession; any other
                        // client throws ClassCastException here.
                        final Iterable<?> allObjects = ((IntellectSession) client).entities;
                        final List<Entity> cameras = new ArrayList<>();
                        for (Object item : allObjects) {
                            final Entity entity = (Entity) item;
                            // Only these four entity types can be matched to the alarm.
                            if (Objects.equals(entity.type, "CAM") ||
                                    Objects.equals(entity.type, "GRAY") ||
                                    Objects.equals(entity.type, "GRELE") ||
                                    Objects.equals(entity.type, "ORION_PRO")) {
                                cameras.add(entity);
                            }
                        }
                        Entity selected = null;
                        // The first entity whose id equals either the event's entityId or its
                        // sourceId wins; with no match this branch changes no tabs.
                        for (Entity entity : cameras) {
                            if (Objects.equals(entity.id, Objects.requireNonNull(presenter.alarmEvent).entityId) ||
                                    Objects.equals(entity.id, Objects.requireNonNull(presenter.alarmEvent).sourceId)) {
                                selected = entity;
                                break;
                            }
                        }
                        if (selected != null) {
                            Entity selectedCamera = selected;
                            if (!Objects.equals(selected.type, "CAM")) {
                                // other devices are shown through a camera of their region
                                selectedCamera = null;
                                // Takes the first CAM entity sharing the device's regionId; if
                                // none exists, selectedCamera stays null and Live and Archive are
                                // disabled.
                                for (Object item : allObjects) {
                                    final Entity entity = (Entity) item;
                                    if (Objects.equals(entity.type, "CAM") &&
                                            Objects.equals(entity.regionId, selected.regionId)) {
                                        selectedCamera = entity;
                                        break;
                                    }
                                }
                            }
                            // A macro event is never treated as real, even when a camera was
                            // found.
                            final var real = selectedCamera != null && !virtualTab;
                            // The archive is checked only for a real camera with known camera
                            // info; otherwise Archive is disabled straight away.
                            if (real && callInfo != null) {
                                presenter.checkArchive(client, callInfo);
                            } else {
                                final var view = presenter.getView();
                                if (view != null) {
                                    view.setTab(AlarmTab.Archive, false);
                                }
                            }
                            final Location location = callInfo != null ? callInfo.location : null;
                            final boolean hasCoordinates = location != null && location.validate();
                            final Optional<IntellectMapApi> maps = client.getIntellectMaps();
                            // Plans are requested only when camera info exists and the client
                            // offers an IntellectMapApi. The results are mapped with the camera,
                            // filtered by MapIdPredicate, delivered on the main thread and tracked
                            // like every other subscription.
                            if (callInfo != null && maps.isPresent()) {
                                final Single plans = maps.get().plans();
                                final CloudRequestFunction toPlan = new CloudRequestFunction(callInfo);
                                Objects.requireNonNull(plans);
                                final SingleMap mapped = new SingleMap<>(plans, toPlan);
                                final MaybeFilterSingle withMap = new MaybeFilterSingle<>(mapped, MapIdPredicate.INSTANCE);
                                final Maybe onMain = RxExtensions.maybeOnMain(withMap);
                                final MaybeCallbackObserver subscription = new MaybeCallbackObserver<>(
                                        new DispatchConsumer(presenter, 6),
                                        new DispatchConsumer(presenter, 7),
                                        Functions.EMPTY_ACTION);
                                onMain.subscribe(subscription);
                                presenter.addSubscription(subscription);
                            }
                            {
                                final var view = presenter.getView();
                                if (view != null) {
                                    view.setTab(AlarmTab.Live, real);
                                }
                            }
                            {
                                final var view = presenter.getView();
                                if (view != null) {
                                    // Plan starts disabled here regardless of the plans request
                                    // above.
                                    view.setTab(AlarmTab.Plan, false);
                                }
                            }
                            {
                                final var view = presenter.getView();
                                if (view != null) {
                                    view.setTab(AlarmTab.GeoMap, hasCoordinates);
                                }
                            }
                            {
                                final var view = presenter.getView();
                                if (view != null) {
                                    view.setTab(AlarmTab.Face, false);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            {
                final var view = presenter.getView();
                if (view != null) {
                    // Both share tabs start disabled; onSnapshotLoaded later enables ShareImage.
                    view.setTab(AlarmTab.ShareImage, false);
                }
            }
            {
                final var view = presenter.getView();
                if (view != null) {
                    view.setTab(AlarmTab.ShareVideo, false);
                }
            }
        }
        final var snapshotView = presenter.getView();
        // The snapshot is fetched only when the view has snapshots enabled.
        if (snapshotView != null && snapshotView.isSnapshotEnabled()) {
            final List<Bounds> detectorBounds = Objects.requireNonNull(presenter.alarmEvent).getDetectorBounds();
            final int size;
            // With detector bounds a 2000 frame is asked for, so the crop in onSnapshotLoaded
            // still has pixels to spare. Without bounds the view height is used, for example 600
            // for a view 600 high, or 100 when there is no view.
            if (!detectorBounds.isEmpty()) {
                size = 2000;
            } else {
                final var view = presenter.getView();
                size = view == null ? 100 : view.getHeight();
            }
            // Unlike requestCamera, this lookup passes the entity id with its hosts prefix intact.
            final Single cameraRequest = client.getServerInfo().getCamera(Objects.requireNonNull(presenter.alarmEvent).entityId);
            Objects.requireNonNull(cameraRequest);
            final SingleMap sources = new SingleMap<>(cameraRequest, CameraStorageMapper.INSTANCE);
            // retry(3) resubscribes after a failure up to three times, so the frame is tried at
            // most four times before the error passes on.
            final Single frames = new SingleFlatMap<>(sources, new CompositeMapper(client, presenter, size)).retry(3);
            final SingleMap bitmaps = new SingleMap<>(frames, FrameToBitmapMapper.INSTANCE);
            // This success hook sits only on the network path, so a frame served from the cache
            // does not reach it. subscribeOn moves the whole network chain onto the io scheduler.
            final Single network = new SingleDoOnSuccess<>(bitmaps, new DispatchConsumer(presenter, 1))
                    .subscribeOn(Schedulers.io());
            final SingleCreate cached = new SingleCreate<>(new ArchiveAudioMapper(presenter));
            {
                final var view = presenter.getView();
                if (view != null) {
                    // Progress is shown before subscribing, so it is visible while both sources
                    // are tried.
                    view.showProgress();
                }
            }
            // the cached snapshot goes first, the network one only when it fails
            final SingleResumeNext resumed = new SingleResumeNext<>(cached, new PassThroughFunction(network, 0));
            final Single onMain = RxExtensions.singleOnMain(resumed);
            final ConsumerSingleObserver subscription = new ConsumerSingleObserver<>(
                    new DispatchConsumer(presenter, 2),
                    new DispatchConsumer(presenter, 3));
            onMain.subscribeWith(subscription);
            presenter.addSubscription(subscription);
        }
    }

    public static void onSnapshotLoaded(AlarmPreviewPresenter presenter, Bitmap loaded) {
        // Stores the raw frame first; the outlined copy below is for display only and never
        // written back.
        presenter.snapshot = loaded;
        Timber.d("event snapshot loaded");
        final var loadingView = presenter.getView();
        Bitmap result;
        // While loading, detector zones are outlined on the full frame; otherwise the frame is
        // cropped to the zones.
        if (loadingView != null && loadingView.isLoading()) {
            result = presenter.snapshot;
            final List<Bounds> detectorBounds = Objects.requireNonNull(presenter.alarmEvent).getDetectorBounds();
            // outline every detector zone on a copy of the snapshot
            for (int index = 0; index < detectorBounds.size(); index++) {
                final Bounds bounds = detectorBounds.get(index);
                // Each zone works on a fresh mutable ARGB copy, so the stored snapshot stays
                // unmarked and a later Face crop sees the clean frame.
                result = result.copy(Bitmap.Config.ARGB_8888, true);
                final Canvas canvas = new Canvas(result);
                final RectF rect = new RectF(bounds.left * result.getWidth(), bounds.top * result.getHeight(),
                        bounds.right * result.getWidth(), bounds.bottom * result.getHeight());
                // Grows the zone by a tenth of its size on each side. Bounds 0.2 to 0.4 on a
                // 1000-wide frame give 200 to 400, which becomes 180 to 420.
                rect.inset(-rect.width() / 10, -rect.height() / 10);
                // The stroke is a fiftieth of the shorter side with a floor of 3: a 1000x600 frame
                // gives 12, a 100x80 frame gives 1.6, raised to 3.
                final float strokeWidth = Math.min(result.getWidth(), result.getHeight()) / 50.0F;
                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(Math.max(strokeWidth, 3.0F));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rect, paint);
            }
        } else {
            // With no detector bounds the whole frame is shown; otherwise it is cropped with
            // factor 1.5f.
            result = Objects.requireNonNull(presenter.alarmEvent).getDetectorBounds().isEmpty()
                    ? presenter.snapshot
                    : BitmapBlur.cropToBounds(presenter.snapshot, Objects.requireNonNull(presenter.alarmEvent).getDetectorBounds(), 1.5f);
        }
        {
            final var view = presenter.getView();
            if (view != null) {
                view.setSnapshot(result);
            }
        }
        {
            final var view = presenter.getView();
            if (view != null) {
                // ShareImage becomes available once any snapshot, cached or network, has been
                // shown.
                view.setTab(AlarmTab.ShareImage, true);
            }
        }
    }

    public static void cacheSnapshot(AlarmPreviewPresenter presenter, Bitmap bitmap) {
        // Uses the same key as loadCachedSnapshot, so the next preview of this event can take the
        // stored bitmap from the cache.
        presenter.snapshotCache.put(Objects.requireNonNull(presenter.alarmEvent).toString(), bitmap);
    }

    public static SingleSource requestSnapshot(ServerClient client, AlarmPreviewPresenter presenter, int size, String source) {
        // Opens a stream for the unstripped entity id and asks for a frame of the given size at
        // the event time from the given source.
        final VideoFrameApi frames = client.openVideoStream(Objects.requireNonNull(presenter.alarmEvent).entityId);
        return frames.getVideoFrame(size, Objects.requireNonNull(presenter.alarmEvent).dateUtc, source);
    }

    private final void checkArchive(ServerClient client, Camera callInfo) {
        // The window spans 2000 ms on each side of the event: a dateUtc of 1,000,000 gives 998,000
        // to 1,002,000.
        final var interval = TimeInterval.create(Objects.requireNonNull(alarmEvent).dateUtc - 2000L, Objects.requireNonNull(alarmEvent).dateUtc + 2000L);
        // take(1) keeps only the first interval list, so the Archive tab is decided once per
        // check.
        final Observable<TimeIntervalList> intervals = client.getArchive().getTimeIntervals(callInfo.id, interval, 1, TimeScale.Century, "")
                .take(1L);
        final Disposable subscription = RxExtensions.observableOnMain(intervals)
                .subscribe(new DispatchConsumer(this, 4),
                        new DispatchConsumer(this, 5),
                        Functions.EMPTY_ACTION);
        this.addSubscription(subscription);
    }

    @NotNull
    private final ClientFactory clientBuilder;
    @NotNull
    private final EventBus rxBus;
    @NotNull
    private final SnapshotCache snapshotCache;
    @NotNull
    private final Repository db;
    @Nullable
    private AlarmEvent alarmEvent;
    @NotNull
    private Bitmap snapshot;
    /**
     * Read by onClientConnected to decide whether the camera name is passed to showAlarm.
     */
    private boolean showCameraName;
}
