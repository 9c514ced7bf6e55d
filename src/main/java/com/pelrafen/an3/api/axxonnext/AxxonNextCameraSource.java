/*
 * Serves the cameras, stream details, camera states and layouts of one video server, and keeps an
 * in-memory camera model. The model is built either from the server's camera list or, on older
 * servers, from its video source map. isAvailable and isActive call loadConnectionState, which
 * lets a cached configuration race a network fetch and then rebuilds the cameras map.
 * getDefaultCamera, getCamera and getNameById only read that map, so they are empty or fail before
 * a load. Stream details are fetched per camera on demand and memoized, and camera states come
 * from an event channel or from a one-shot poll. The static methods take the source or provider as
 * an explicit argument, and the mode-switched function classes such as CameraEventMapper call them
 * that way.
 */
package com.pelrafen.an3.api.axxonnext;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.fuseable.FuseToObservable;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeMap;
import io.reactivex.rxjava3.internal.operators.maybe.MaybePeek;
import io.reactivex.rxjava3.internal.operators.observable.ObservableOnErrorNext;

import app.media.ConfigStore;
import app.media.HostUtils;
import app.media.LocationParser;
import app.server.ServerInfoApi;
import app.server.CameraStatesApi;
import app.server.GroupTree;
import app.server.LayoutApi;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.CameraInfo;
import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.Location;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.VideoStreamInfo;
import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.model.axxonnext.CameraNamesMaker;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.model.axxonnext.ServerVersion;
import com.pelrafen.an3.model.axxonnext.SourceEndpoint;
import com.pelrafen.an3.model.intellect.PersonDetail;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.internal.operators.single.SingleNever;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.StringBuilders;

public class AxxonNextCameraSource
    implements ServerInfoApi {
    /**
     * Stores the collaborators and creates both configuration caches from the same caches
     * argument: one is typed for the video source map and one for the camera list. Nothing is
     * loaded here, so the camera maps stay empty until loadConnectionState runs.
     */
    AxxonNextCameraSource(
        AxxonNextApi$Configuration configuration,
        AxxonNextApi$Statistics statistics,
        AxxonNextApi$GroupsApi groupsApi,
        WebSocketApi eventsSource,
        Server server,
        String caches,
        boolean prefixDisplayIds
    ) {
        io.reactivex.rxjava3.subjects.PublishSubject.create();
        this.configuration = configuration;
        this.statistics = statistics;
        this.groupsApi = groupsApi;
        this.server = server;
        this.eventsSource = eventsSource;
        this.prefixDisplayIds = prefixDisplayIds;
        layoutProvider = new LayoutProvider(configuration);
        cameraStates = new CameraStateProvider();
        sourcesCache = new ConfigStore<Map<String, SourceEndpoint>>(caches, new TypeToken<Map<String, SourceEndpoint>>() {});
        cameraListCache = new ConfigStore<CameraList>(caches, new TypeToken<CameraList>() {});
    }

    /**
     * Layout access for this source. layouts() uses the outer layouts field as its cache, and
     * onReconnected empties that field so a later call goes back to the server.
     */
    class LayoutProvider implements LayoutApi {
        private final AxxonNextApi$Configuration configuration;

        LayoutProvider(AxxonNextApi$Configuration configuration) {
            this.configuration = configuration;
        }

        /**
         * The camera source whose cameras and cached layouts the layout steps use.
         */
        final AxxonNextCameraSource source = AxxonNextCameraSource.this;

        /**
         * Emits the cameras of each layout that IdMatchPredicate mode 1 accepts for the given id.
         * If no layout matches, the result completes empty, and a failed layout load surfaces as
         * an error.
         */
        @Override
        public io.reactivex.rxjava3.core.Observable<Camera> getLayoutCamera(String cameraId) {
            return layouts()
                .filter(new IdMatchPredicate(cameraId, 1))
                .flatMapIterable(ValueMapper.LAYOUT_CAMERAS);
        }

        /**
         * The cached list is emitted at once while the network load runs on the io scheduler; the
         * first non-empty list wins and firstOrError disposes the rest. With three cached layouts
         * the network result is never used. With an empty cache the loaded list is used, and if
         * that is also empty the call fails with NoSuchElementException.
         */
        @Override
        public io.reactivex.rxjava3.core.Observable<Layout> layouts() {
            // cached layouts first, loaded ones otherwise
            return io.reactivex.rxjava3.core.Observable.merge(
                io.reactivex.rxjava3.core.Observable.just(AxxonNextCameraSource.this.layouts),
                configuration.layouts()
                    .flatMapIterable(FrameMapper2.LIST_COPY)
                    .map(new RequestMapper(this))
                    .toList()
                    .doOnSuccess(new ResultConsumer2(this))
                    .toObservable()
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            )
                .filter(FilterPredicate.NON_EMPTY)
                .firstOrError()
                .toObservable()
                .flatMapIterable(ApiResultMapper2.IDENTITY_LIST);
        }
    }

    /**
     * Camera activity states keyed by camera id; CameraEventMapper dispatches to the static
     * methods below by mode.
     */
    class CameraStateProvider implements CameraStatesApi {

        /**
         * Mutable map filled by putState. currentStates returns this same instance, so every
         * emission of getCameraStates is one map that changes as events arrive.
         */
        private Map<String, CameraState.State> states = new HashMap<>();

        CameraStateProvider() {}

        public static void putState(CameraStateProvider provider, kotlin.Pair statePair) {
            provider.states.put((String) statePair.component1(), (CameraState.State) statePair.component2());
        }

        /**
         * Fallback for the event path: it drops the error and replaces the stream with one poll of
         * video origin states, so after a failure the states no longer update live.
         */
        public static Object reloadStates(CameraStateProvider provider, Object ignored) {
            return provider.loadVideoOriginStates().toObservable();
        }

        public static Object currentStates(CameraStateProvider provider, Object ignored) {
            return provider.states;
        }

        AxxonNextCameraSource getCameraSource() {
            return AxxonNextCameraSource.this;
        }

        /**
         * From server 4.3.0.8031 on, this first sends the ids of activated cameras as a state
         * request over the events socket and then listens on the channel. Each frame is parsed
         * into events, each event is resolved to its camera and stored, and the whole map is
         * emitted. Older servers get a single polled snapshot instead.
         */
        @Override
        public io.reactivex.rxjava3.core.Observable<Map<String, CameraState.State>> getCameraStates() {
            // servers with events support
            if (server.isVersionGreaterOrEqualTo("4.3.0.8031")) {
                // 1. load initial states
                io.reactivex.rxjava3.core.Single stateRequest = getDefaultCamera()
                    .filter(CameraSelector.CAMERA_ACTIVATED)
                    .map(ValueMapper.CAMERA_ID)
                    .toList()
                    .map(FrameMapper2.CAMERA_STATE_REQUEST);
                WebSocketApi eventsSource = AxxonNextCameraSource.this.eventsSource;
                io.reactivex.rxjava3.core.Completable initialStates = stateRequest.flatMapCompletable(new RequestMapper(eventsSource));
                // concat opens the channel only after the state request completes. If the request
                // fails, the channel is never opened and the fallback takes over.
                io.reactivex.rxjava3.core.Observable stateUpdates = io.reactivex.rxjava3.core.Observable.concat(
                    initialStates instanceof FuseToObservable ? ((FuseToObservable) initialStates).fuseToObservable() : new io.reactivex.rxjava3.internal.operators.completable.CompletableToObservable<>(initialStates),
                    // 2. subscribe on states updates
                    AxxonNextCameraSource.this.eventsSource.openChannel()
                        .flatMapIterable(new CameraEventMapper(this, 2))
                        .flatMapSingle(new CameraEventMapper(this, 3))
                        .doOnNext(new ResultConsumer2(this))
                )
                    .map(new CameraEventMapper(this, 0))
                    .doOnError(LoadLogger.DISTINCT_STATES);
                // Any error is logged and then swapped for reloadStates. This includes an event
                // whose camera getCamera cannot find, because firstOrError fails inside
                // flatMapSingle.
                CameraEventMapper fallback = new CameraEventMapper(this, 1);
                return new ObservableOnErrorNext<>(stateUpdates, fallback);
            }
            // no support for events
            return loadVideoOriginStates()
                .toObservable();
        }

        /**
         * Reads every video origin, maps each through SOURCE_STATE and collects the results into
         * one map on the io scheduler. It emits once and leaves the states field untouched.
         */
        private io.reactivex.rxjava3.core.Single<Map<String, CameraState.State>> loadVideoOriginStates() {
            return configuration.videoOrigins()
                .flatMapIterable(FrameMapper2.MAP_VALUES)
                .map(DataMapper.SOURCE_STATE)
                .toList().map(ApiResultMapper2.LIST_TO_MAP)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }
    }


    /**
     * Resolves the camera first and blocks the calling thread on getCamera. An unknown id is
     * printed to stderr and yields an empty stream, not an error. Results are memoized only when
     * non-empty, so a camera whose streams came back empty is queried again on its next call.
     */
    @Override
    public io.reactivex.rxjava3.core.Observable<VideoStreamInfo> getStreamInfo(String id) {
        Camera source;
        try {
            source = getCamera(id).blockingGet();
        } catch (Exception e) {
            System.err.println("required streams for invalid camera id: " + id);
            return (io.reactivex.rxjava3.core.Observable<VideoStreamInfo>) (io.reactivex.rxjava3.core.Observable) io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty.INSTANCE;
        }

        // Memoized streams return without any request; onStreamsLoaded stores them under
        // camera.id, which equals source.id here.
        if (streamsByCameraId.containsKey(source.id)) {
            return io.reactivex.rxjava3.core.Observable.fromIterable(streamsByCameraId.get(source.id));
        }
        io.reactivex.rxjava3.core.Single stateProvider1;
        io.reactivex.rxjava3.core.Single stateProvider2;

        // Older servers: one statistics request per stream, all subscribed at once because
        // maxConcurrency is Integer.MAX_VALUE, then merged and sorted with
        // VideoStreamInfo::compare.
        stateProvider1 = io.reactivex.rxjava3.core.Observable.fromIterable(source.streams)
            .flatMap(new ApiResultMapper(this, 0), false, Integer.MAX_VALUE)
            .sorted(VideoStreamInfo::compare)
            .toList();

        // Newer servers: the stream ids are converted with CAMERA_ID_CONVERT and sent in one
        // statistics request. Entries failing STATISTIC_VALID are dropped and the rest become
        // VideoStreamInfo; this list is not sorted.
        stateProvider2 = io.reactivex.rxjava3.core.Observable.fromIterable(source.streams)
            .map(DataMapper.CAMERA_ID_CONVERT)
            .toList()
            .flatMapObservable(new RequestMapper(statistics))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .flatMapIterable(ApiResultMapper2.ENTRY_SET)
            .filter(CameraSelector.STATISTIC_VALID)
            .map(ValueMapper.STREAM_INFO).toList();

        // Both singles are only assembled above. Only the chosen one is subscribed, so the other
        // sends no request.
        io.reactivex.rxjava3.core.Single stateProvider = server.isVersionGreaterOrEqualTo("4.3.5.9035") ? stateProvider2 : stateProvider1;

        io.reactivex.rxjava3.core.Maybe loadedStreams = stateProvider.filter(CameraNameFilter.NON_EMPTY_LIST)
            .doOnSuccess(new StreamsLoadedConsumer(this, id, source));
        io.reactivex.rxjava3.functions.Action emptyAction;
        // Errors go to ERROR_LOGGER and still reach the subscriber; the other hooks do nothing.
        MaybePeek loggedStreams = new MaybePeek<>(loadedStreams, Functions.emptyConsumer(), Functions.emptyConsumer(), ApiErrorHandler.ERROR_LOGGER,
            emptyAction = Functions.EMPTY_ACTION, emptyAction, emptyAction);
        return new io.reactivex.rxjava3.internal.operators.mixed.MaybeFlatMapObservable<>(loggedStreams, ValueMapper.LIST_TO_OBSERVABLE);
    }

    /**
     * Emits the current cameras in HashMap order; it is empty before the first load.
     */
    @Override
    public io.reactivex.rxjava3.core.Observable<Camera> getDefaultCamera() {
        return io.reactivex.rxjava3.core.Observable.fromIterable(cameras.values());
    }

    @Override
    public int getPort() {
        return 0;
    }

    /**
     * Blocks until the first camera that IdMatchPredicate mode 3 accepts for key and returns its
     * name, or an empty string when none matches.
     */
    @Override
    public String getNameById(String key) {
        io.reactivex.rxjava3.core.Observable<Camera> fromIterable = getDefaultCamera();
        IdMatchPredicate keyMatch = new IdMatchPredicate(key, 3);
        io.reactivex.rxjava3.core.Observable<Camera> ems = fromIterable.filter(keyMatch);
        io.reactivex.rxjava3.core.Observable namesInterval = ems.map(ValueMapper.CAMERA_NAME);
        return (String) namesInterval.blockingFirst("");
    }

    /**
     * First camera accepted by IdMatchPredicate mode 2. It fails with NoSuchElementException when
     * none matches; getStreamInfo catches that, and in getCameraStates it triggers the fallback.
     */
    @Override
    public io.reactivex.rxjava3.core.Single<Camera> getCamera(String id) {
        return getDefaultCamera()
            .filter(new IdMatchPredicate(id, 2))
            .firstOrError()
            ;
    }


    /**
     * Builds cameras from the caches only, never the network. Each cache read is mapped and turns
     * any failure into an empty list, and the first non-empty result to arrive wins. If both
     * caches are missing or empty, the answer is an empty list.
     */
    @Override
    public io.reactivex.rxjava3.core.Single<List<Camera>> getCameras2() {
        io.reactivex.rxjava3.core.Single cameraConfig1 = sourcesCache.readConfig(server)
            .map(new ApiResultMapper(this, 1))
            .onErrorReturnItem(Collections.emptyList());

        io.reactivex.rxjava3.core.Single cameraConfig2 = cameraListCache.readConfig(server)
            .map(new ApiResultMapper(this, 2))
            .onErrorReturnItem(Collections.emptyList());

        io.reactivex.rxjava3.core.Flowable mergedConfigs = io.reactivex.rxjava3.core.Single.merge(cameraConfig1, cameraConfig2);
        StreamStateMapper nonEmpty = StreamStateMapper.NON_EMPTY_LIST;
        return new io.reactivex.rxjava3.internal.operators.flowable.FlowableFilter<>(mergedConfigs, nonEmpty)
            .firstOrError()
            .onErrorReturnItem(Collections.emptyList());
    }

    public static void logSilentLoadStart(AxxonNextCameraSource source, io.reactivex.rxjava3.disposables.Disposable disposable) {
        ConfigStore.onLoadStarted(disposable);
        LOG.info(String.format("silent loading configuration of server %s..", source.server.getName()));
    }

    public static void onCameraListSilentlyLoaded(AxxonNextCameraSource source, CameraList list) {
        LOG.info(String.format("configuration silently loaded from web (%s)", source.server.getName()));
    }

    /**
     * Queries statistics for one stream on the io scheduler. A source failing VALID_VIDEO_SOURCE
     * yields an empty observable; otherwise there is one value, mapped by RequestMapper with the
     * stream id.
     */
    public static io.reactivex.rxjava3.core.ObservableSource loadStreamInfo(AxxonNextCameraSource source, String streamId) {
        io.reactivex.rxjava3.core.Maybe videoSource = source.statistics.videoSource(streamId).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).filter(FilterPredicate.VALID_VIDEO_SOURCE);
        RequestMapper mapper = new RequestMapper(streamId);
        MaybeMap streamInfo = new MaybeMap<>(videoSource, mapper);
        return (Object) streamInfo instanceof FuseToObservable ? ((FuseToObservable) (Object) streamInfo).fuseToObservable() : new io.reactivex.rxjava3.internal.operators.maybe.MaybeToObservable<>(streamInfo);
    }

    public static void logSilentReloadStart(AxxonNextCameraSource source, io.reactivex.rxjava3.disposables.Disposable disposable) {
        ConfigStore.onLoadStarted(disposable);
        LOG.info(String.format("silent loading configuration of server %s..", source.server.getName()));
    }

    public static void logError(Throwable e) {
        LOG.severe(e.getMessage());
    }

    public static void logCameraListFromCache(CameraList list) {
        LOG.info("configuration2 loaded from CACHE");
    }

    /**
     * Logs each stream and memoizes the list under the camera's id, which getStreamInfo checks
     * before sending any request.
     */
    public static void onStreamsLoaded(AxxonNextCameraSource source, String id, Camera camera, List infoList) {
        LOG.info("loaded streams of camera " + id);
        for (VideoStreamInfo info : (List<VideoStreamInfo>) infoList) {
            LOG.info(StringBuilders.newStringBuilder("\t").append(info.toString()).toString());
        }
        source.streamsByCameraId.put(camera.id, infoList);
    }

    public static void logOldMethodLoaded(io.reactivex.rxjava3.core.Notification result) {
        LOG.info("loaded configuration old method");
    }

    public static void logCameraListFromNetwork(CameraList list) {
        LOG.info("configuration2 loaded from NETWORK");
    }

    /**
     * Saves a freshly fetched camera list to its cache, so later silent loads and getCameras2 can
     * start from it.
     */
    public static void onCameraListLoaded(AxxonNextCameraSource source, CameraList list) {
        LOG.info(String.format("video sources loaded: %d items", list.cameras.size()));
        source.cameraListCache.saveConfig(source.server, list);
    }

    public static void logLoadError(Throwable e) {
        LOG.log(Level.FINE, e.getMessage());
        e.printStackTrace();
    }

    public static void logSourcesFromNetwork(Map map) {
        LOG.info("configuration1 loaded from NETWORK");
    }

    public static void logSourcesFromCache(Map map) {
        LOG.info("configuration1 loaded from CACHE");
    }

    /**
     * Saves a freshly fetched source map to its cache, the older-format counterpart of
     * onCameraListLoaded.
     */
    public static void onSourcesLoaded(AxxonNextCameraSource source, Map map) {
        LOG.info(String.format("video sources loaded: %d items", map.size()));
        source.sourcesCache.saveConfig(source.server, map);
    }

    /**
     * Creates the group tree that getGroups returns; getGroups returns null until this has run.
     */
    public static void createGroupTree(AxxonNextCameraSource source, Collection collection) {
        source.updateSubscriber = new GroupCameraProvider(source.groupsApi, source);
    }

    /**
     * Empties the layout cache and compares the hash of the cameras list after the reload with the
     * one taken before it. Old 17 and new 17 give false. Any difference gives true, including a
     * change in the iteration order of the map's values, because List.hashCode depends on order.
     */
    public static Boolean onReconnected(AxxonNextCameraSource source, int oldHashCode, Boolean loaded) {
        source.layouts.clear();
        int hashCode = new ArrayList<>(source.cameras.values()).hashCode();
        LOG.info(String.format("RECONNECTed. Config hashes: old=%d, new=%d", oldHashCode, hashCode));
        return oldHashCode != hashCode;
    }

    /**
     * Ignores the tick and starts a new camera list fetch, with fetchCameraList's success and
     * error hooks.
     */
    public static io.reactivex.rxjava3.core.SingleSource reloadCameraList(AxxonNextCameraSource source, Long tick) {
        return source.fetchCameraList();
    }

    /**
     * A failed network load keeps the cached list as it is.
     */
    public static void onCameraListLoadFailed(AxxonNextCameraSource source, Throwable e) {
        LOG.log(Level.FINE, e.getMessage());
    }

    /**
     * A failed load keeps the cached sources as they are.
     */
    public static void onSourcesLoadFailed(AxxonNextCameraSource source, Throwable e) {
        LOG.log(Level.FINE, e.getMessage());
    }

    public static void logNewMethodLoaded(io.reactivex.rxjava3.core.Notification result) {
        LOG.info("loaded configuration new method");
    }

    public static io.reactivex.rxjava3.core.SingleSource reloadSources(AxxonNextCameraSource source, Long tick) {
        return source.fetchVideoSources();
    }

    public static void onSourcesSilentlyLoaded(AxxonNextCameraSource source, Map map) {
        LOG.info(String.format("configuration silently loaded from web (%s)", source.server.getName()));
    }

    public static List mapCameraList(AxxonNextCameraSource source, CameraList list) {
        return source.buildCamerasFromList(list);
    }

    public static List convertCameraList(AxxonNextCameraSource source, CameraList list) {
        return source.buildCamerasFromList(list);
    }

    public static List mapSources(AxxonNextCameraSource source, Map map) {
        return source.buildCamerasFromMap(map);
    }

    public static List convertSources(AxxonNextCameraSource source, Map map) {
        return source.buildCamerasFromMap(map);
    }

    /**
     * A group's camera id resolved to its camera.
     */
    io.reactivex.rxjava3.core.Single<Camera> mapResponse(String cameraId) {
        return getCamera(cameraId);
    }

    /**
     * The detectors of each camera, keyed by camera id: the face search picks its sources here.
     */
    Map<String, List<CameraList.Detector>> getCameras() {
        return detectorsByStreamId;
    }

    private static final Logger LOG = Logger.getLogger(AxxonNextCameraSource.class.getName());

    /**
     * Current cameras keyed by camera id. Each builder clears and refills it, and every camera
     * lookup reads only this map.
     */
    final Map<String, Camera> cameras = new HashMap<>();
    /**
     * The PTZ, group and detector maps are keyed by camera id, and only buildCamerasFromList fills
     * and clears them.
     */
    private final Map<String, CameraList.Ptz> ptzByStreamId = new HashMap<>();
    private final Map<String, Set<String>> groupsByStreamId = new HashMap<>();
    private final Map<String, List<CameraList.Detector>> detectorsByStreamId = new HashMap<>();
    /**
     * Memoized stream details per camera id. Neither builder clears this map, so its entries
     * outlive configuration reloads.
     */
    private final Map<String, List<VideoStreamInfo>> streamsByCameraId = new HashMap<>();
    private final Map<String, CameraInfo> cameraInfos = new HashMap<>();
    private final AxxonNextApi$Configuration configuration;
    private final Server server;
    private final boolean prefixDisplayIds;
    private final ConfigStore<Map<String, SourceEndpoint>> sourcesCache;
    private final ConfigStore<CameraList> cameraListCache;

    private final AxxonNextApi$GroupsApi groupsApi;
    private final AxxonNextApi$Statistics statistics;
    private final WebSocketApi eventsSource;
    private final LayoutApi layoutProvider;
    private final CameraStateProvider cameraStates;

    CameraStatesApi getCameraStates() {
        return cameraStates;
    }

    Map<String, CameraList.Ptz> getPtzByStreamId() {
        return ptzByStreamId;
    }

    Map<String, Set<String>> getGroupsByStreamId() {
        return groupsByStreamId;
    }

    public Map<String, List<CameraList.Detector>> getDetectorsByStreamId() {
        return detectorsByStreamId;
    }

    public GroupTree getGroups() {
        return updateSubscriber;
    }

    /**
     * Group tree set by createGroupTree; it is null until then.
     */
    private GroupTree updateSubscriber;

    /**
     * Layout cache read by LayoutProvider.layouts(). It starts as an empty list and onReconnected
     * clears it.
     */
    List<Layout> layouts = Collections.emptyList();

    LayoutApi getLayouts() {
        return layoutProvider;
    }

    public final static int ZERO_INDEX = 0;

    private final LocationParser locationResolver = new LocationParser();

    /**
     * Returns a Single that never emits, so subscribers wait indefinitely unless they add their
     * own timeout.
     */
    @Override
    public io.reactivex.rxjava3.core.Single<List<PersonDetail>> getPersonDetails() {
        return (io.reactivex.rxjava3.core.Single<List<PersonDetail>>) (io.reactivex.rxjava3.core.Single) SingleNever.INSTANCE;
    }

    /**
     * Completes at once without contacting the server.
     */
    @Override
    public io.reactivex.rxjava3.core.Completable checkAuth() {
        return io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty.INSTANCE;
    }

    /**
     * Loads with the cache allowed, so a readable cache can answer before the network does.
     */
    @Override
    public io.reactivex.rxjava3.core.Single<Boolean> isAvailable() {
        return loadConnectionState(Boolean.TRUE);
    }

    /**
     * Captures the hash of the current cameras, then reloads from the network only. The cache is
     * skipped so that the comparison sees the server's data.
     */
    @Override
    public io.reactivex.rxjava3.core.Single<Boolean> isActive() {
        int hashCode = new ArrayList<>(cameras.values()).hashCode();
        LOG.info("RECONNECT. Config hash=" + hashCode);
        // reports whether the configuration hash changed after reloading
        return loadConnectionState(Boolean.FALSE).map(new ReconnectMapper(this, hashCode));
    }

    /**
     * Loads the configuration and rebuilds the cameras, and the server version picks the format:
     * the camera list from 4.1.1.7200 on, the video source map before that. When silent is true,
     * the cache read races the network fetch; when false, the cache side is SingleNever, so only
     * the network can answer. Single.merge does not delay errors, so a network failure that
     * arrives before the cache answer fails the whole load.
     */
    private io.reactivex.rxjava3.core.Single<Boolean> loadConnectionState(Boolean silent) {
        io.reactivex.rxjava3.core.Single singleAnswer;
        io.reactivex.rxjava3.core.Single config1;
        io.reactivex.rxjava3.core.Single config2;
        if (server.isVersionGreaterOrEqualTo("4.1.1.7200")) {
            // A failed cache read is replaced through CAMERA_LIST_FALLBACK so that it does not
            // fail the merge.
            config1 = (silent.booleanValue()
                ? cameraListCache.readConfig(server)
                .doOnSuccess(new CameraLoadConsumer(this, 5))
                .onErrorResumeNext(FrameMapper2.CAMERA_LIST_FALLBACK)
                : SingleNever.INSTANCE
            )
                .doOnSuccess(CameraListConsumer.CAMERA_LIST_LOG);

            config2 = fetchCameraList().doOnSuccess(LoadLogger.CAMERA_LIST_LOG);

            // firstOrError takes the first successful emission and disposes the other source; that
            // value is then mapped through ApiResultMapper mode 3.
            singleAnswer = io.reactivex.rxjava3.core.Single.merge(config1, config2)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .doOnEach(LoadFilter.STATUS_LOG)
                .firstOrError()
                .map(new ApiResultMapper(this, 3))
            ;
        } else {
            // The same race for older servers, using the video source map and its own cache.
            config1 = (silent.booleanValue()
                ? sourcesCache.readConfig(server)
                .doOnSuccess(new CameraLoadConsumer(this, 6))
                .onErrorResumeNext(FrameMapper2.SOURCES_FALLBACK)
                : SingleNever.INSTANCE
            )
                .doOnSuccess(ApiErrorHandler.MAP_REPORTER)
            ;

            config2 = fetchVideoSources()
                .doOnSuccess(ThrowableLogger.MAP_REPORTER)
            ;


            singleAnswer = io.reactivex.rxjava3.core.Single.merge(config1, config2)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .doOnEach(CameraListConsumer.STATUS_LOG)
                .firstOrError()
                .map(new ApiResultMapper(this, 4));
        }
        // Failures are logged by LOG_THROWABLE and still propagate to the caller.
        return singleAnswer
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .doOnSuccess(new CameraLoadConsumer(this, 0))
            .doOnError(ThrowableLogger.LOG_THROWABLE)
            .map(EventFrameMapper.TRUE_CHECK);
    }

    /**
     * Reads the webserver statistics on the io scheduler and maps them through WEBSERVER_TIME and
     * then DATE_UTC.
     */
    @Override
    public io.reactivex.rxjava3.core.Single<Long> getTotalSpace() {
        return statistics.webserver()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .map(ValueMapper.WEBSERVER_TIME)
            .map(FrameMapper2.DATE_UTC);
    }

    /**
     * Builds cameras from the video source map. Only keys containing a colon are kept as stream
     * ids, and they are grouped under their origin, which becomes the camera id. For example, keys
     * a:0 and a:1 with origin o1 plus a key b give one camera o1 with streams [a:0, a:1], and b is
     * dropped.
     */
    private List<Camera> buildCamerasFromMap(Map<String, SourceEndpoint> config1) {
        Map<String, SourceEndpoint> roleCameras = new HashMap<>();
        for (String key : config1.keySet()) {
            if (key.contains(":")) {
                roleCameras.put(key, config1.get(key));
            }
        }

        // Only the cameras map is rebuilt here; the side maps keep whatever buildCamerasFromList
        // put in them.
        cameras.clear();

        Map<String, List<String>> cameraStreams = new HashMap<>();

        for (Iterator<Map.Entry<String, SourceEndpoint>> iterator = roleCameras.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, SourceEndpoint> entry = iterator.next();

            String id = entry.getValue().origin;
            String streamId = entry.getKey();

            cameras.putIfAbsent(id, new Camera());
            if (!cameraStreams.containsKey(id)) {
                cameraStreams.put(id, new ArrayList<>());
            }
            cameraStreams.get(id).add(streamId);
        }

        // CameraNamesMaker computes the display names for the origins from the kept entries only.
        Map<String, String> names = CameraNamesMaker.make(roleCameras);

        for (String cameraId : cameras.keySet()) {
            Camera camera = cameras.get(cameraId);
            camera.id = cameraId;
            camera.name = names.get(cameraId);
            // Each rebuild gives every camera a new random uuid and marks every camera activated.
            camera.uuid = UUID.randomUUID().toString();
            camera.streams.addAll(cameraStreams.get(cameraId));
            camera.isActivated = true;
            // Coordinates embedded in the name become the camera location, and they are stripped
            // from the name only when they parse to a valid location.
            Location location = locationResolver.parseLocation(camera.name);
            if (location.validate()) {
                camera.name = locationResolver.removeCoordinates(camera.name);
                camera.location = location;
            }
        }

        // Sorted by CameraIdComparator; the cameras map itself stays unordered.
        return com.annimon.stream.Stream.of(cameras.values())
            .sorted(CameraIdComparator.INSTANCE)
            .toList()
            ;
    }


    /**
     * Rebuilds cameras from the full camera list. The side maps for PTZ, groups, detectors and
     * infos are cleared and refilled here.
     */
    private List<Camera> buildCamerasFromList(CameraList cameraList) {
        cameras.clear();
        ptzByStreamId.clear();
        groupsByStreamId.clear();
        detectorsByStreamId.clear();
        cameraInfos.clear();

        List<CameraList.CameraFromList> cameraList1 = cameraList.cameras;

        Map<String, String> displayIdById = new HashMap<>();

        // If every entry has a valid display id, the map goes from stream id to that display id.
        // Otherwise, entries with a stream id are grouped by name, and MapEntryCollector mode 3
        // derives display ids from the groups.
        if (com.annimon.stream.Stream.of(cameraList1).allMatch(CameraSelector.DISPLAY_ID_VALID)) {
            com.annimon.stream.Stream.of(cameraList1).forEach(new MapEntryCollector(displayIdById, 1));
        } else {
            Map<String, CameraList.CameraFromList> displayNameById;

            displayNameById = new HashMap<>();
            com.annimon.stream.Stream.of(cameraList1).forEach(new MapEntryCollector(displayNameById, 2));

            com.annimon.stream.Stream.of(cameraList1)
                .filter(CameraPredicate.HAS_STREAM_ID)
                .groupBy(CameraNameFilter.NAME_OF_CAMERA)
                .forEach(new MapEntryCollector(displayIdById, 3));
        }

        // Entries without video streams produce no camera and no side-map entries.
        for (CameraList.CameraFromList cameraFromlist : cameraList.cameras) {
            if (cameraFromlist.videoStreams.isEmpty()) {
                continue;
            }

            List videoStreams = com.annimon.stream.Stream.of(cameraFromlist.videoStreams)
                .map(StreamStateMapper.CONTAINER_NAME)
                .toList();

            Camera camera = new Camera();
            camera.streams.clear();
            camera.streams.addAll(videoStreams);
            camera.uuid = UUID.randomUUID().toString();
            camera.isActivated = cameraFromlist.isActivated;
            // The camera id is the stream id. A later entry with the same stream id replaces the
            // earlier camera, while side maps may keep entries from both.
            camera.id = cameraFromlist.getStreamId();
            // An empty own display id falls back to the derived one, which is null when the camera
            // is missing from displayIdById.
            camera.displayId = cameraFromlist.displayId.isEmpty() ? displayIdById.get(camera.id) : cameraFromlist.displayId;
            camera.name = cameraFromlist.displayName;
            camera.archives.addAll(cameraFromlist.archives);

            // Explicit coordinates take priority; otherwise the name is parsed, as in
            // buildCamerasFromMap.
            Location location = new Location(
                cameraFromlist.latitude, cameraFromlist.longitude, cameraFromlist.azimuth);
            // cameraList location was not set
            if (!location.validate()) {
                location = locationResolver.parseLocation(camera.name);
                if (location.validate()) {
                    camera.name = locationResolver.removeCoordinates(camera.name);
                    camera.location = location;
                }
            } else camera.location = location;

            // Runs after the coordinates are stripped, so the prefix comes before the cleaned
            // name: display id 3 and name Gate give "3. Gate". The prefix is taken from
            // displayIdById, not from camera.displayId.
            if (prefixDisplayIds && displayIdById.containsKey(camera.id)) {
                camera.name = displayIdById.get(camera.id) + ". " + camera.name;
            }
            // Only the first PTZ is considered, and only when it is active. Its id is rewritten in
            // place without the hosts prefix and also becomes the telemetry id.
            if (!cameraFromlist.ptzs.isEmpty()) {
                CameraList.Ptz ptz = cameraFromlist.ptzs.get(ZERO_INDEX);
                if (ptz.isActive) {
                    camera.telemetryId = ptz.id = HostUtils.removeHostsPrefix(ptz.id);
                    ptzByStreamId.put(camera.id, ptz);
                }
            }

            if (cameraFromlist.groups != null && !cameraFromlist.groups.isEmpty()) {
                groupsByStreamId.put(camera.id, new HashSet<>(cameraFromlist.groups));
            }

            // Only activated detectors are kept; a camera whose detectors are all inactive still
            // gets an empty list entry.
            if (cameraFromlist.detectors != null && !cameraFromlist.detectors.isEmpty()) {
                List detectors = com.annimon.stream.Stream.of(cameraFromlist.detectors)
                    .filter(CameraSelector.DETECTOR_ACTIVATED)
                    .toList();
                detectorsByStreamId.put(camera.id, detectors);
            }
            // Infos that fail validate are left out of cameraInfos.
            CameraInfo cameraInfo = new CameraInfo(cameraFromlist);
            if (cameraInfo.validate()) {
                cameraInfos.put(camera.id, cameraInfo);
            }
            cameras.put(camera.id, camera);
        }

        // Sorted by CameraIdOrderComparator, which differs from the comparator buildCamerasFromMap
        // uses.
        return com.annimon.stream.Stream.of(cameras.values()).sorted(CameraIdOrderComparator.INSTANCE).toList();
    }

    /**
     * Fetches the video source map; CameraLoadConsumer modes 1 and 2 run as side effects on
     * success and on failure.
     */
    private io.reactivex.rxjava3.core.Single<Map<String, SourceEndpoint>> fetchVideoSources() {
        return configuration.videoSources()
            .doOnSuccess(new CameraLoadConsumer(this, 1))
            .doOnError(new CameraLoadConsumer(this, 2));
    }


    /**
     * Fetches the camera list; CameraLoadConsumer modes 3 and 4 run as side effects on success and
     * on failure.
     */
    private io.reactivex.rxjava3.core.Single<CameraList> fetchCameraList() {
        return configuration.cameraList("", "", 1000000) // load all data
            .doOnSuccess(new CameraLoadConsumer(this, 3))
            .doOnError(new CameraLoadConsumer(this, 4));
    }

    /**
     * Asks the server for its version on the io scheduler, with no caching.
     */
    @Override
    public io.reactivex.rxjava3.core.Single<ServerVersion> version() {
        return configuration.version().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }
}
