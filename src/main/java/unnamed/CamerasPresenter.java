/*
 * Drives a camera list screen for the connected server. It builds a camera stream from the
 * client's configuration, a selected group or a selected layout, sorts and filters it in
 * preprocess using stored preferences and per-camera settings, and hands the result to the view on
 * the main thread. camerasObservable is the shared recipe that subscribeCameras, requestCameraAt
 * and refreshSnapshots each run again, so a tapped position is looked up in the same sorted and
 * filtered list the view shows. start must run before any group, layout or filter change, because
 * it loads serverSetting, which the restore and save steps read and write.
 */
package unnamed;

import app.events2.EventBus;
import app.format.AnalyticsTracker;
import app.elverel.AutoscrollInterval;
import app.elverel.CamerasPresenterContract;
import app.elverel.CamerasView;
import app.playback.VideoPlayer;
import app.presenter.BasePresenter;
import app.server.ServerClient;
import app.storage2.Repository;
import app.rx.RxUtils;

import event.CameraPlaybackState;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import timber.log.Timber;

import io.reactivex.rxjava3.disposables.Disposable;

import com.annimon.stream.Optional;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.CamerasContainer;
import com.pelrafen.an3.model.DewarpState;
import com.pelrafen.an3.model.Group;
import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.Sorting;
import com.pelrafen.an3.model.axxonnext.CameraSortFunctions;
import com.pelrafen.an3.utils.Prefs;
import com.pelrafen.an3.utils.db.old.Server;
import kotlin.NoWhenBranchMatchedException;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public final class CamerasPresenter extends BasePresenter<CamerasView> implements CamerasPresenterContract {
    private final ServerClient client;
    private final EventBus rxBus;

    private final Repository database;
    private final Prefs prefs;
    private final AnalyticsTracker analytics;
    private final SnapshotCache snapshotCache;

    /**
     * Only a recipe, not a cached list: each subscriber runs the whole chain again, so it must be
     * replaced, never mutated, when the source changes.
     */
    private Observable<Camera> camerasObservable = Observable.empty();
    /**
     * Tracks only the subscription started by a search, so the next query can cancel a pending
     * one.
     */
    private Disposable camerasSubscription;

    /**
     * Assigned in start; the group and layout restore and saveCamerasLayoutId dereference it, so
     * they depend on start having run.
     */
    private ServerSetting serverSetting;
    /**
     * Holds the active group or layout, or empty when the whole list is shown; getDewarpState and
     * taps treat a Layout differently from a Group.
     */
    private Optional<CamerasContainer> containerFilter;
    private List<Layout> layouts;
    private List<? extends Group> groups;
    /**
     * Ids of the cameras last collected through loadCameras; they travel with every
     * CameraPlaybackState that is posted.
     */
    private List<String> cameraIds;
    private String searchQuery;
    private Disposable reconnectSubscription;

    public CamerasPresenter(ServerClient client, EventBus rxBus,
            Repository database, Prefs prefs,
            AnalyticsTracker analytics, SnapshotCache snapshotCache) {
        this.client = client;
        this.rxBus = rxBus;

        this.database = database;
        this.prefs = prefs;
        this.analytics = analytics;
        this.snapshotCache = snapshotCache;

        // Every field gets a non-null empty value, so dispose calls and isPresent checks work even
        // before start or a first search.
        searchQuery = "";
        camerasSubscription = EmptyDisposable.INSTANCE;
        reconnectSubscription = EmptyDisposable.INSTANCE;
        containerFilter = Optional.empty();
        layouts = Collections.emptyList();
        groups = Collections.emptyList();
        cameraIds = Collections.emptyList();

        // Only prepares the full camera list; nothing is fetched until start subscribes.
        loadCameras(client.configuration().cameras());
    }

    @Override
    public void refreshSnapshots() {
        // Each camera of the current list has its cached snapshot dropped, keyed by the current
        // server id and the camera id.
        Single<List<Camera>> all = camerasObservable.doOnNext(camera -> {
                    String key = snapshotCache.makeKey(client.getServer().getId(), camera.id);
                    snapshotCache.invalidate(key);
                })
                .toList();

        // Once every key is invalidated, the list is subscribed again so the view reloads the
        // images; a failure is only logged.
        Disposable disposable = RxUtils.observeOnMainSingle(all)
                .subscribe(list -> subscribeCameras(),
                        throwable -> Timber.e(throwable, "Failed to clead snapshot cache"));

        addSubscription(disposable);
    }

    @Override
    public DewarpState getDewarpState(int position) {
        // A dewarp state exists only for positions in a layout; with a group or no filter the
        // result is null.
        if (containerFilter.isPresent() && containerFilter.get() instanceof Layout) {
            Layout layout = (Layout) containerFilter.get();
            return layout.getDewarpStateAt(position);
        }
        return null;
    }

    @Override
    public void onSearchQueryChanged(String query) {
        CamerasView view = getView();
        if (view != null) {
            view.clear();
        }
        searchQuery = query;

        // Cancels the previous search before it emits, so only the newest query can reach the
        // view.
        camerasSubscription.dispose();

        // A typed query waits 500 ms before the list is fetched, while a blank query waits only 1
        // ms, so clearing the search restores the list almost at once.
        long debounce = 500; // ms
        if (kotlin.text.StringsKt.isBlank(query)) {
            debounce = 1;
        }

        // Deactivated cameras are dropped here whatever the show-deactivated preference says, and
        // the name match ignores case: "lobby" matches "Main Lobby", and a blank query matches
        // every name.
        Observable<Camera> cameras = client.configuration().cameras()
                .filter(camera -> camera.isActivated)
                .delaySubscription(debounce, TimeUnit.MILLISECONDS)
                .filter(item -> item.name.toUpperCase().contains(query.toUpperCase()));
        loadCameras(cameras);
        camerasSubscription = subscribeCameras();
    }

    // remembers the ids of the loaded cameras and emits the cameras one by one again
    private void loadCameras(Observable<Camera> cameras) {
        // The ids are collected again on each subscription, so cameraIds follows the latest list
        // rather than the first one.
        camerasObservable = cameras
                .toList()
                .doOnSuccess(list -> {
                    List<String> ids = new ArrayList<>(list.size());
                    for (Camera camera : list) {
                        ids.add(camera.id);
                    }
                    cameraIds = ids;
                })
                .flatMapObservable(Observable::fromIterable);
    }

    /**
     * Camera settings are read from the database on every call, so edits to the manual order apply
     * on the next refresh.
     */
    private List<Camera> preprocess(List<Camera> list) {
        List<ServerSetting.CameraSetting> camerasConfig = database.getServerSetting(client.getServer().getId())
                .getCamerasSettings();
        // The stored preference is an ordinal into Sorting.Cameras, so an index outside its range
        // throws here.
        Sorting.Cameras prefSorting = Sorting.Cameras.values()[prefs.getCamerasSortingMethodIndex()];

        list = list.stream()
                .filter(camera -> camera.isActivated || prefs.getShowDisactivatedCameras())
                .sorted((a, b) -> CamerasPresenter.this.compareCameras(prefSorting, camerasConfig, a, b))
                .collect(Collectors.toList());

        // In Manual mode a camera whose setting exists and is disabled is hidden, while cameras
        // without a setting stay. For example, settings [B enabled, A disabled] turn [A, B] into
        // [B].
        return list.stream()
                .filter(camera -> {
                    ServerSetting.CameraSetting s = null;
                    for (ServerSetting.CameraSetting candidate : camerasConfig) {
                        if (Objects.equals(candidate.cameraId, camera.id)) {
                            s = candidate;
                            break;
                        }
                    }

                    return prefSorting != Sorting.Cameras.Manual || s == null || s.isEnabled;
                })
                .collect(Collectors.toList());
    }

    /**
     * Manual order uses the position of each camera's first matching setting; if either camera has
     * none, both are compared by id for the server kind. For example, settings [c3, c1] give c1
     * index 1 and c3 index 0, so c3 sorts first.
     */
    private int compareCameras(Sorting.Cameras prefSorting, List<ServerSetting.CameraSetting> camerasConfig,
            Camera a, Camera b) {
        ServerKind serverKind = client.getServer().getKind();
        switch (prefSorting) {
            case Name:
                return CameraSortFunctions.compareByName(a, b);
            case Server:
                return CameraSortFunctions.compareByServer(a, b);
            case Manual:
                int ia = -1;
                for (int i = 0; i < camerasConfig.size(); i++) {
                    if (Objects.equals(camerasConfig.get(i).cameraId, a.id)) {
                        ia = i;
                        break;
                    }
                }
                int ib = -1;
                for (int i = 0; i < camerasConfig.size(); i++) {
                    if (Objects.equals(camerasConfig.get(i).cameraId, b.id)) {
                        ib = i;
                        break;
                    }
                }
                if (ia == -1 || ib == -1) {
                    Timber.d("compare by id: " + a.name + ", " + b.name);
                    return CameraSortFunctions.compareById(serverKind, a, b);
                } else {
                    Timber.d("compare by index " + a.name + ", " + b.name);
                    return Integer.compare(ia, ib);
                }
            case Id:
                return CameraSortFunctions.compareById(serverKind, a, b);
            default:
                // Reached only by an enum constant not listed above.
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void selectGroup(Group group) {
        // A null group is ignored; the restore steps depend on this when no saved group matches.
        if (group != null) {
            containerFilter = Optional.of(group);

            CamerasView view = getView();
            if (view != null) {
                view.showFilter(group);
            }

            // Replaces the stream directly instead of using loadCameras, so cameraIds is not
            // collected from the group's cameras here.
            camerasObservable = client.getGroups().getCamerasOfGroup(group.id());
            subscribeCameras();

            analytics.logGroupSelected(group.getName(), "group");
            // Saving the id lets start and the restore steps select this group again next time.
            saveCamerasLayoutId(group.id());
        }
    }

    @Override
    public void selectLayout(Layout layout) {
        // Layouts exist only when the client offers them; otherwise the call is ignored.
        if (layout != null && client.layouts().isPresent()) {
            containerFilter = Optional.of(layout);

            CamerasView view = getView();
            if (view != null) {
                view.showFilter(layout);
            }

            camerasObservable = client.layouts().get().getLayoutCamera(layout.getId());
            subscribeCameras();

            String layoutName = layout.getName();
            analytics.logGroupSelected(layoutName, "layout");
            saveCamerasLayoutId(layout.getId());
        }
    }

    @Override
    public void clearFilter() {
        containerFilter = Optional.empty();

        CamerasView view = getView();
        if (view != null) {
            view.clear();
        }

        // An empty id means no filter, so the next start shows the full list at once instead of
        // waiting for a restore.
        saveCamerasLayoutId("");

        loadCameras(client.configuration().cameras());
        subscribeCameras();
    }

    @Override
    public void setAutoscrollInterval(AutoscrollInterval interval) {
        // The ordinal is stored, and start reads it back with AutoscrollInterval.values().
        prefs.setAutoscrollIntervalIndex(interval.ordinal());
        CamerasView view = getView();
        if (view != null) {
            view.showAutoscrollInterval(interval);
        }
    }

    @Override
    public void requestCameraAt(int position) {
        // The camera at position is taken from the same sorted and filtered list as the view's. A
        // position past the end yields an empty Maybe, so nothing is posted.
        Maybe<Camera> camera = camerasObservable.toList().map(this::preprocess).flattenAsObservable(list -> list).elementAt(position);
        Disposable disposable = RxUtils.observeOnMainObservable(camera)
                .subscribe(item -> {
                    if (containerFilter.isPresent() && containerFilter.get() instanceof Layout) {
                        Layout layout = (Layout) containerFilter.get();

                        // The tapped camera's own slot in the layout gives its dewarp state.
                        String id = item.id;
                        DewarpState state = layout.getDewarpStateAt(layout.getCameras().indexOf(item));
                        rxBus.post(
                                new CameraPlaybackState(
                                        id,
                                        0,
                                        cameraIds,
                                        VideoPlayer.PlaybackMode.Live.name(),
                                        Server.ID_UNKNOWN.longValue(),
                                        state
                                )
                        );
                    } else {
                        // mask 56 leaves mode, server id and dewarp state at their defaults
                        rxBus.post(new CameraPlaybackState(item.id, 0, cameraIds, null, 0, null, 56));
                    }

                }, Timber::e);
        addSubscription(disposable);
    }

    @Override
    public void reconnect2() {
        // Only one reconnect runs at a time; an earlier attempt is cancelled.
        reconnectSubscription.dispose();
        Single<Boolean> reconnect = client.configuration().reconnect();
        // onReconnected reloads everything, whatever the Boolean result is.
        reconnectSubscription = RxUtils.observeOnMainSingle(reconnect)
                .subscribe(this::onReconnected, Timber::e);
    }

    @Override
    public void setSortingMode(Sorting.Cameras mode) {
        // Stored as an ordinal; the new order appears through preprocess on the next subscription.
        prefs.setCamerasSortingMethodIndex(mode.ordinal());

        subscribeCameras();
    }

    private Disposable subscribeCameras() {
        // Collecting and sorting run on the computation scheduler, and the result is delivered to
        // the view on the main thread.
        Single<List<Camera>> cameras = camerasObservable
                .toList()
                .map(this::preprocess)
                .subscribeOn(Schedulers.computation());

        Disposable disposable = RxUtils.observeOnMainSingle(cameras)
                .subscribe(this::showCameras, Timber::e);

        // Also kept by the base presenter's subscriptions; the returned handle lets a search
        // cancel it on its own.
        addSubscription(disposable);

        return disposable;
    }

    private void subscribeGroups() {
        // An empty group list is filtered out, so the Maybe completes without calling
        // onGroupsLoaded and the view keeps its previous groups.
        Maybe<List<Group>> subscription = client.getGroups().getGroups()
                .toList()
                .filter(list -> !list.isEmpty());

        Disposable disposable = RxUtils.observeOnMainObservable(subscription)
                .subscribe(this::onGroupsLoaded, throwable -> {
                    Timber.e(throwable);
                    CamerasView view = getView();
                    if (view != null) {
                        view.showErrorMessage("Failed to get groups: " + throwable.getMessage());
                    }
                });

        addSubscription(disposable);
    }

    private void subscribeLayouts() {
        // Without layout support no request is made and no error is shown.
        if (client.layouts().isPresent()) {
            Maybe<List<Layout>> subscription = client.layouts().get().layouts().toList()
                    .filter(list -> !list.isEmpty());

            Disposable disposable = RxUtils.observeOnMainObservable(subscription)
                    .subscribe(this::onLayoutsLoaded, throwable -> {
                        Timber.e(throwable);
                        CamerasView view = getView();
                        if (view != null) {
                            view.showErrorMessage("Failed to get layouts: " + throwable.getMessage());
                        }
                    });

            addSubscription(disposable);
        }
    }

    private void onGroupsLoaded(List<? extends Group> groups) {
        this.groups = groups;
        CamerasView view = getView();
        if (view != null) {
            view.showGroups(groups);
        }

        // Restores a saved id only while no filter is active. Groups and layouts both try the same
        // id: if no group matches, selectGroup(null) does nothing and the layout restore can still
        // select it; once either one selects, the other skips.
        if (!serverSetting.camerasLayoutId.isEmpty() && containerFilter.isEmpty()) {
            Group g = null;
            for (Group candidate : this.groups) {
                if (Objects.equals(candidate.id(), serverSetting.camerasLayoutId)) {
                    g = candidate;
                    break;
                }
            }
            Timber.i("restore group: " + (g == null ? null : g.getName()));
            selectGroup(g);
        }
    }

    private void onLayoutsLoaded(List<Layout> list) {
        layouts = list;
        CamerasView view = getView();
        if (view != null) {
            view.showLayouts(list);
        }

        // Mirrors the group restore; selectLayout ignores a null result when no layout has the
        // saved id.
        if (!serverSetting.camerasLayoutId.isEmpty() && containerFilter.isEmpty()) {
            Layout layout = null;
            for (Layout candidate : layouts) {
                if (Objects.equals(candidate.getId(), serverSetting.camerasLayoutId)) {
                    layout = candidate;
                    break;
                }
            }
            Timber.i("restore layout: " + (layout == null ? null : layout.getName()));
            selectLayout(layout);
        }
    }

    private void onReconnected(Boolean hasChanges) {
        Timber.i("Reconnected. Has changes: " + hasChanges);

        // the cameras as the server has them now
        subscribeCameras();
        // Groups and layouts are fetched again too, since the server's list of them may also have
        // changed.
        subscribeGroups();
        subscribeLayouts();
    }

    private void showCameras(List<Camera> cameras) {
        CamerasView view = getView();
        if (view != null) {
            view.showCameras(cameras);
        }
    }

    private void saveCamerasLayoutId(String id) {
        // Writes to the database only when the id actually changes, so selecting the same filter
        // again costs no save.
        if (!Objects.equals(serverSetting.camerasLayoutId, id)) {
            serverSetting.camerasLayoutId = id;
            database.saveServerSetting(serverSetting);
        }
    }

    @Override
    public void start() {
        super.start();

        // Read again on each start, so a setting changed while the screen was stopped is picked
        // up.
        serverSetting = database.getServerSetting(client.getServer().getId());

        // With a saved filter not yet restored and no search, the cameras wait for the group or
        // layout restore. This avoids showing the full list first.
        if (serverSetting.camerasLayoutId.isEmpty() || searchQuery.length() > 0 || containerFilter.isPresent()) {
            subscribeCameras();
        }

        // A filter that survives a restart is shown again with its cameras; the groups and layouts
        // restore a saved filter only when none is active.
        if (containerFilter.isPresent()) {
            CamerasView view = getView();
            if (view != null) {
                view.showFilter(containerFilter.get());
            }
        }
        // Fetched on each start; their callbacks may restore the saved filter and show its
        // cameras.
        subscribeGroups();
        subscribeLayouts();

        // auto scroll interval
        AutoscrollInterval interval = AutoscrollInterval.values()[prefs.getAutoscrollIntervalIndex()];
        CamerasView view = getView();
        if (view != null) {
            view.showAutoscrollInterval(interval);
        }
    }


    // The callbacks the Rx consumers of this presenter (ScreenUpdateConsumer, CameraOrBitmapConsumer) call.

    /** Remembers the ids of the loaded cameras, as loadCameras does. */
    static void updateCameraIds(CamerasPresenter presenter, List<Camera> cameras) {
        // Builds the same ordered id list as the doOnSuccess step in loadCameras.
        List<String> ids = new ArrayList<>(cameras.size());
        for (Camera camera : cameras) {
            ids.add(camera.id);
        }
        presenter.cameraIds = ids;
    }

    /** Sorts and filters the loaded cameras, as unnamed/CloudRequestFunction calls it. */
    static List<Camera> mapCameras(CamerasPresenter presenter, List<Camera> cameras) {
        // Applies the same preference-based filtering and sorting as subscribeCameras and
        // requestCameraAt.
        return presenter.preprocess(cameras);
    }

    static void onGroupsLoaded(CamerasPresenter presenter, List<? extends Group> groups) {
        presenter.onGroupsLoaded(groups);
    }

    static void onLayoutsLoaded(CamerasPresenter presenter, List<Layout> layouts) {
        presenter.onLayoutsLoaded(layouts);
    }

    static void onReconnected(CamerasPresenter presenter, Boolean hasChanges) {
        presenter.onReconnected(hasChanges);
    }

    /** Drops the cached snapshot of one camera, as refreshSnapshots does for each. */
    static void invalidateSnapshot(CamerasPresenter presenter, Camera camera) {
        // Uses the same key as refreshSnapshots, the current server id and the camera id, so both
        // drop the same entry.
        String key = presenter.snapshotCache.makeKey(presenter.client.getServer().getId(), camera.id);
        presenter.snapshotCache.invalidate(key);
    }

    static void onCamerasChanged(CamerasPresenter presenter, List<Camera> cameras) {
        presenter.showCameras(cameras);
    }

    /** Opens the camera at position, as requestCameraAt does once the camera is found. */
    static void onCameraClicked(CamerasPresenter presenter, int position, Camera item) {
        // In the layout case the camera id and the dewarp state both come from the layout slot at
        // position, and item is used only otherwise.
        if (presenter.containerFilter.isPresent() && presenter.containerFilter.get() instanceof Layout) {
            Layout layout = (Layout) presenter.containerFilter.get();
            presenter.rxBus.post(new CameraPlaybackState(layout.getCameraAt(position).id, 0, presenter.cameraIds,
                    VideoPlayer.PlaybackMode.Live.name(), Server.ID_UNKNOWN.longValue(), layout.getDewarpStateAt(position)));
        } else {
            // Posts the same mask-based state as requestCameraAt's non-layout branch.
            presenter.rxBus.post(new CameraPlaybackState(item.id, 0, presenter.cameraIds, null, 0, null, 56));
        }
    }
}
