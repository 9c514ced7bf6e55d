/*
 * Adapts one video server's JSON, web socket and event-stream services to the app's ServerClient
 * interface. The constructor creates every service once from the given ServerApiClient and passes
 * them to inner sources. The camera source gets configuration, statistics, groups and the web
 * socket client. Archive frame sources get the archive service, the shared MediaUrlBuilder and the
 * event-stream client. Most getters either return these shared sources or wrap a service in a
 * fresh adapter that subscribes on Schedulers.io(). Audio, maps and faces are not served: they
 * come back as empty Optionals or empty streams.
 */
package com.pelrafen.an3.api.axxonnext;

import app.media.ServerApiClient;
import app.server.AlarmQuery;
import app.server.ArchiveApi;
import app.server.AudioApi;
import app.server.CameraControlApi;
import app.server.CameraStatesApi;
import app.server.EventQuery;
import app.server.GroupTree;
import app.server.HostApi;
import app.server.IntellectActionApi;
import app.server.IntellectMapApi;
import app.server.LayoutApi;
import app.server.MacroApi;
import app.server.MediaExportApi;
import app.server.PersonApi;
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty;
import io.reactivex.rxjava3.internal.operators.observable.ObservableFlattenIterable;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnError;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import app.server.PushApi;
import app.server.SearchApi;
import app.server.ServerClient;
import app.server.ServerInfoApi;
import app.server.UrlBuilder;
import app.server.VideoFrameApi;
import com.here.oksse.OkSse;

import com.pelrafen.an3.api.common.TimeScale;
import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.AudioFrame;
import com.pelrafen.an3.model.MacroAction;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.archive.TimeIntervalList;
import com.pelrafen.an3.model.axxonnext.AuditEvent;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.FaceSearchRequestBody;
import com.pelrafen.an3.model.axxonnext.HardwareStatistic;
import com.pelrafen.an3.model.axxonnext.HostParams;
import com.pelrafen.an3.model.axxonnext.MediaExportParams;
import com.pelrafen.an3.model.axxonnext.MediaExportStatus;
import com.pelrafen.an3.model.axxonnext.SearchEvent;
import com.pelrafen.an3.model.axxonnext.SearchType;
import com.pelrafen.an3.model.axxonnext.WebserverStatistic;
import com.pelrafen.an3.model.push.PushClear;
import com.pelrafen.an3.model.push.PushRegistration;
import com.pelrafen.an3.model.push.PushSnooze;
import com.pelrafen.an3.model.push.PushTest;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import retrofit2.http.Body;
import retrofit2.http.Path;

public class AxxonNextClient implements ServerClient {

    /**
     * Used by the static log helpers below, which log at INFO level.
     */
    private final Logger logger = Logger.getLogger(AxxonNextClient.class.getSimpleName());

    /**
     * Kept after construction because MediaUrlBuilder asks it for the current token each time it
     * builds a URL.
     */
    private final ServerApiClient clientFactory;
    private final Server server;
    private final AxxonNextApi$Configuration configurationApi;
    private final AxxonNextApi$Actions actionsApi;
    private final AxxonNextApi$Archive archiveApi;
    private final AxxonNextApi$TelemetryNext telemetryApi;
    private final AxxonNextApi$PushNotifications pushApi;
    private final AxxonNextApi$Statistics statisticsApi;
    private final AxxonNextApi$Search searchApi;
    private final AxxonNextApi$GroupsApi groupsApi;
    private final AxxonNextApi$MediaExport mediaExportApi;

    /**
     * Holds the client from createWebSocketClient(); only the camera source receives it.
     */
    private final WebSocketApi credentials;
    /**
     * Holds the client from createEventStreamClient(); it is passed to every ArchiveFrameSource
     * this client opens.
     */
    private final OkSse preferences;

    /**
     * The single MediaUrlBuilder shared by the frame sources and by every wrapper that
     * getUrlBuilder() returns.
     */
    private final UrlBuilder urlBuilder;

    /**
     * The same object as cameraSource. It also serves server info, camera states, layouts, groups
     * and the stream-to-PTZ map.
     */
    final AxxonNextCameraSource deviceApi;
    /**
     * The camera source, as the event mappers reach it to name an event's camera.
     */
    final AxxonNextCameraSource cameraSource;
    private final EventQuery detectorEvents;
    private final AlarmQuery alarmEvents;
    private final MediaExportApi mediaExport;
    private final CameraControlApi telemetry;

    /**
     * The token and the intervention flag go only to the camera source; URL building reads its
     * token from clientFactory instead.
     */
    public AxxonNextClient(
            Server server,
            ServerApiClient clientFactory,
            String token,
            Boolean isInterventionEnabled
    ) {
        new HashMap<>();
        this.clientFactory = clientFactory;
        this.server = server;
        configurationApi = clientFactory.createJsonService(AxxonNextApi$Configuration.class);
        actionsApi = clientFactory.createJsonService(AxxonNextApi$Actions.class);
        archiveApi = clientFactory.createJsonService(AxxonNextApi$Archive.class);
        telemetryApi = clientFactory.createJsonService(AxxonNextApi$TelemetryNext.class);
        pushApi = clientFactory.createJsonService(AxxonNextApi$PushNotifications.class);
        statisticsApi = clientFactory.createJsonService(AxxonNextApi$Statistics.class);
        searchApi = clientFactory.createJsonService(AxxonNextApi$Search.class);
        groupsApi = clientFactory.createJsonService(AxxonNextApi$GroupsApi.class);
        mediaExportApi = clientFactory.createJsonService(AxxonNextApi$MediaExport.class);
        credentials = clientFactory.createWebSocketClient();
        preferences = clientFactory.createEventStreamClient();

        urlBuilder = new MediaUrlBuilder();
        // The camera source must exist before the PtzController is built, because that controller
        // takes deviceApi.getPtzByStreamId() at construction.
        deviceApi = new AxxonNextCameraSource(configurationApi, statisticsApi, groupsApi, credentials, server, token, isInterventionEnabled);
        cameraSource = deviceApi;
        detectorEvents = new DetectorEventsSource();
        alarmEvents = new AlarmEventsSource();
        mediaExport = new MediaExportSource();
        telemetry = new PtzController(telemetryApi, deviceApi.getPtzByStreamId());
    }

    /**
     * Static helper that takes the client explicitly; the message names the server by id and name.
     */
    public static void logConnectionFailed(AxxonNextClient client, Throwable error) {
        client.logger.info(new StringBuilder("Failed Connection to").append(client.server.getId()).append(". ")
                .append(client.server.getName()).toString());
    }

    /**
     * Static helper that takes the client explicitly; it logs the server id and name at INFO
     * level.
     */
    public static void logConnected(AxxonNextClient client, Boolean connected) {
        client.logger.info(new StringBuilder("Connected to ").append(client.server.getId()).append(". ")
                .append(client.server.getName()).toString());
    }

    /**
     * Starts from the camera source's availability check, then adds a success callback (case 0)
     * and an error callback (case 1) from ClientCallbackConsumer. The result is mapped through
     * MappingFunction, built with this client, into the ServerClient the Single emits.
     */
    @Override
    public io.reactivex.rxjava3.core.Single<ServerClient> reconnect() {
        io.reactivex.rxjava3.core.Single connection = deviceApi.isAvailable();
        ClientCallbackConsumer firstCallback = new ClientCallbackConsumer(this, 0);
        SingleDoOnSuccess withFirstCallback = new SingleDoOnSuccess<>(connection, firstCallback);
        ClientCallbackConsumer secondCallback = new ClientCallbackConsumer(this, 1);
        SingleDoOnError withSecondCallback = new SingleDoOnError<>(withFirstCallback, secondCallback);
        return new SingleMap<>(withSecondCallback, new MappingFunction(this));
    }

    @Override
    public Server getServer() {
        return server;
    }

    /**
     * Each call returns a new wrapper. Every push operation delegates to pushApi with the same
     * argument, Schedulers.io().
     */
    @Override
    public PushApi getPush() {
        return new PushApi() {
            @Override
            public io.reactivex.rxjava3.core.Completable register(@Body PushRegistration push) {
                return pushApi.register(push)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Completable clear(PushClear clear) {
                return pushApi.clear(clear)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Single<retrofit2.adapter.rxjava3.Result<okhttp3.ResponseBody>> unregister(@Path("deviceId") String deviceId) {
                return pushApi.unregister(deviceId)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Completable snooze(PushSnooze snooze) {
                return pushApi.snooze(snooze)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Completable test(PushTest pushTest) {
                return pushApi.test(pushTest)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }
        };
    }

    /**
     * The archiveId is ignored. Both Optionals are empty, and each Observable completes at once
     * without items.
     */
    @Override
    public AudioApi getAudio(String archiveId) {
        return new AudioApi() {
            @Override
            public com.annimon.stream.Optional<String> microphone() {
                return com.annimon.stream.Optional.empty();
            }

            @Override
            public com.annimon.stream.Optional<String> getAudioSources() {
                return com.annimon.stream.Optional.empty();
            }

            @Override
            public io.reactivex.rxjava3.core.Observable<okhttp3.ResponseBody> getAudioInfo(String audioId) {
                return (io.reactivex.rxjava3.core.Observable<okhttp3.ResponseBody>) (io.reactivex.rxjava3.core.Observable) ObservableEmpty.INSTANCE;
            }

            @Override
            public io.reactivex.rxjava3.core.Observable<AudioFrame> getAudioFrame(String timestamp) {
                return (io.reactivex.rxjava3.core.Observable<AudioFrame>) (io.reactivex.rxjava3.core.Observable) ObservableEmpty.INSTANCE;
            }

            @Override
            public io.reactivex.rxjava3.core.Observable<AudioFrame> getAudioFrames(String streamId, long from, long to) {
                return (io.reactivex.rxjava3.core.Observable<AudioFrame>) (io.reactivex.rxjava3.core.Observable) ObservableEmpty.INSTANCE;
            }
        };
    }

    @Override
    public com.annimon.stream.Optional<HostApi> getHostStats() {
        return com.annimon.stream.Optional.of(new HostApi() {
            @Override
            public io.reactivex.rxjava3.core.Observable<List<String>> hosts() {
                return statisticsApi.hosts()
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Single<HostParams> host(String host) {
                return statisticsApi.host(host)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Observable<HardwareStatistic> hardware() {
                // Each domain response is expanded by HARDWARE_STATISTICS into separate
                // HardwareStatistic items.
                return statisticsApi.domain()
                        .flatMapIterable(ResponseMapper.HARDWARE_STATISTICS)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Single<WebserverStatistic> webserver() {
                return statisticsApi.webserver()
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Single<List<AuditEvent>> getAuditEvents(
                    String host,
                    TimeInterval interval,
                    String filter
            ) {
                // The interval's begin and end are wrapped in AxxonNextDateTime; host and filter
                // are passed through unchanged.
                io.reactivex.rxjava3.core.Single audit = statisticsApi.audit(
                        host,
                        new AxxonNextDateTime(interval.getBegin()),
                        new AxxonNextDateTime(interval.getEnd()),
                        filter
                );
                return new SingleMap<>(audit, ValueMapper.AUDIT_EVENTS)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }
        });
    }

    @Override
    public EventQuery events() {
        return detectorEvents;
    }

    @Override
    public CameraControlApi getCameraControl() {
        return telemetry;
    }

    @Override
    public VideoFrameApi openVideo(String streamId, String cameraId) {
        // Opens a frame source for one stream of a camera, sharing the archive service, URL
        // builder and event-stream client.
        return new ArchiveFrameSource(archiveApi, urlBuilder, preferences, server, streamId, cameraId);
    }

    @Override
    public VideoFrameApi openVideoStream(String cameraId) {
        // Passes cameraId as both the stream id and the camera id.
        return new ArchiveFrameSource(archiveApi, urlBuilder, preferences, server, cameraId, cameraId);
    }

    @Override
    public UrlBuilder getUrlBuilder() {
        // Each call returns a new wrapper that delegates to the shared MediaUrlBuilder and exposes
        // only the UrlBuilder methods.
        return new UrlBuilder() {
            @Override
            public String buildStreamUrl(String cameraId) {
                return urlBuilder.buildStreamUrl(cameraId);
            }

            @Override
            public String buildSnapshotUrl(String key) {
                return urlBuilder.buildSnapshotUrl(key);
            }

            @Override
            public String buildArchiveUrl(String cameraId, String folderId) {
                return urlBuilder.buildArchiveUrl(cameraId, folderId);
            }

            @Override
            public String buildExportUrl(String cameraId, String folderId, String record, long begin, float speed) {
                return urlBuilder.buildExportUrl(cameraId, folderId, record, begin, speed);
            }
        };
    }

    @Override
    public com.annimon.stream.Optional<MediaExportApi> getMediaExports() {
        return com.annimon.stream.Optional.of(mediaExport);
    }

    @Override
    public com.annimon.stream.Optional<CameraStatesApi> getCameraStates() {
        return com.annimon.stream.Optional.of(deviceApi.getCameraStates());
    }

    @Override
    public ArchiveApi getArchive() {
        return new ArchiveApi() {
            @Override
            public io.reactivex.rxjava3.core.Observable<TimeInterval> depth(String cameraId, String archiveId) {
                // archiveId must not be null, because isEmpty() is called on it; an empty id is
                // sent as null instead.
                return archiveApi
                        .depth(cameraId, archiveId.isEmpty() ? null : archiveId)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .map(ApiResultMapper.TIME_INTERVAL);
            }

            @Override
            public io.reactivex.rxjava3.core.Single<List<Long>> getTimestamps(String sourceId, String archiveId) {
                // Asks the calendar for the whole range between the DistantPast and DistantFuture
                // constants. Unlike depth and getTimeIntervals, an empty archiveId is passed on
                // unchanged here.
                return archiveApi
                        .calendar(sourceId,
                                AxxonNextDateTime.DistantPast,
                                AxxonNextDateTime.DistantFuture,
                                archiveId
                        )
                        .map(EventFrameMapper.TIMESTAMPS)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Observable<TimeIntervalList> getTimeIntervals(String sourceId, TimeInterval timeInterval, int maxCount, TimeScale scale, String archiveId) {
                // retry(3L) resubscribes up to three times on error, so one call can make up to
                // four requests. The final mapper is given the requested interval along with the
                // response.
                return archiveApi
                        .intervals(
                                sourceId,
                                new AxxonNextDateTime(timeInterval.getBegin()),
                                new AxxonNextDateTime(timeInterval.getEnd()),
                                maxCount,
                                scale.getSeconds(),
                                archiveId.isEmpty() ? null : archiveId
                        )
                        .retry(3L)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .map(new MappingFunction(timeInterval));
            }
        };
    }

    @Override
    public ServerInfoApi getServerInfo() {
        return deviceApi;
    }

    @Override
    public com.annimon.stream.Optional<LayoutApi> layouts() {
        return com.annimon.stream.Optional.of(deviceApi.getLayouts());
    }

    @Override
    public com.annimon.stream.Optional<IntellectMapApi> getIntellectMaps() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public MacroApi getMacros() {
        return new MacroApi() {

            @Override
            public io.reactivex.rxjava3.core.Single<Boolean> executeAction(String macroId) {
                // singleOrError fails if the call emits no item or more than one; one item becomes
                // true through ALWAYS_TRUE.
                io.reactivex.rxjava3.core.Observable execution = actionsApi.executeMacro(macroId)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                return new io.reactivex.rxjava3.internal.operators.observable.ObservableMap<>(execution, ValueMapper.ALWAYS_TRUE)
                        .singleOrError();
            }

            @Override
            public io.reactivex.rxjava3.core.Completable sendBarcode(String macroId, String operatorConfirmation) {
                return io.reactivex.rxjava3.internal.operators.completable.CompletableNever.INSTANCE;
            }

            @Override
            public io.reactivex.rxjava3.core.Observable<MacroAction> getMacroActions(boolean onlyAvailable) {
                io.reactivex.rxjava3.core.Observable apiResult;
                // Only servers at version 4.4.1.9131 or above have the user-defined list. On older
                // servers, onlyAvailable=true still gets every action.
                if (onlyAvailable && server.isVersionGreaterOrEqualTo("4.4.1.9131")) {
                    apiResult = actionsApi.macroActionsUserDefined();
                } else {
                    apiResult = actionsApi.macroActionsAll();
                }
                return apiResult
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .map(ResponseMapper.MACRO_COMMANDS)
                        .flatMapIterable(ItemMapper.MACRO_ACTIONS);
            }

            @Override
            public com.annimon.stream.Optional<IntellectActionApi> getIntellectSources() {
                return com.annimon.stream.Optional.empty();
            }
        };
    }

    @Override
    public com.annimon.stream.Optional<AlarmQuery> getAlarms() {
        return com.annimon.stream.Optional.of(alarmEvents);
    }

    @Override
    public com.annimon.stream.Optional<PersonApi> getFaces() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public GroupTree getGroups() {
        return deviceApi.getGroups();
    }

    @Override
    public com.annimon.stream.Optional<SearchApi> getSearch() {
        return com.annimon.stream.Optional.of(new SearchApi() {
            @Override
            public io.reactivex.rxjava3.core.Observable<String> hosts() {
                // The cache subscribes upstream once and replays the host names to later
                // subscribers of the same returned Observable. Each hosts() call builds a new
                // cache, so nothing is shared between calls.
                io.reactivex.rxjava3.core.Observable hostLists = statisticsApi.hosts();
                ObservableFlattenIterable hostNames = new ObservableFlattenIterable<>(hostLists, ItemMapper.HOST_NAMES);
                return new io.reactivex.rxjava3.internal.operators.observable.ObservableCache<>(hostNames, 16)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Observable<SearchEvent.EventsList> getResult(SearchType searchType, String searchId, long begin, long end) {
                return searchApi.getResult(searchType, searchId, begin, end)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Observable<String> createSearch(long from, long to, String encodedImage, String cameraId, String archiveId) {
                // An empty image fails at once without a request; a null image throws here
                // instead.
                if (encodedImage.isEmpty()) return io.reactivex.rxjava3.core.Observable.error(new IllegalArgumentException("no image to search"));
                // Keeps the camera whose id matches cameraId, expands its stream entries, maps
                // them to detector ids and filters them. The ids that remain become the request's
                // sources.
                List sources = com.annimon.stream.Stream
                        .of(deviceApi.getCameras())
                        .filter(new IdMatchPredicate(cameraId, 0))
                        .map(StreamStateMapper.ENTRY_VALUES)
                        .flatMap(StreamListMapper.LIST_STREAMS)
                        .map(DetectorMapper.DETECTOR_ID)
                        .filter(CameraPredicate.NAME_OF_CAMERA)
                        .toList();
                FaceSearchRequestBody requestBody = new FaceSearchRequestBody();
                requestBody.sources = sources;
                requestBody.imageEncodedBase64 = encodedImage;
                io.reactivex.rxjava3.core.Single search = searchApi.searchFace(
                                AxxonNextDateTime.from(from),
                                AxxonNextDateTime.from(to),
                                requestBody,
                                archiveId)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                // SEARCH_ERROR is applied through flatMap before LAST_PATH_SEGMENT maps the
                // response to the String the Observable emits.
                SingleFlatMap recovered = new SingleFlatMap<>(search, ItemMapper.SEARCH_ERROR);
                return new SingleMap<>(recovered, ApiResultMapper.LAST_PATH_SEGMENT)
                        .toObservable();
            }
        });
    }

    /**
     * Builds media URLs on top of the server's base URL. Every method starts from
     * createUrlBuilder(), so the base path and authentication always come before the media path
     * segments.
     */
    private class MediaUrlBuilder implements UrlBuilder {

        /**
         * Copies scheme, host, port, encoded path and query from the server URL. For a cloud
         * server the current token is added as the authToken query parameter; any other origin
         * puts the login and password in the URL's user info instead.
         */
        private okhttp3.HttpUrl.Builder createUrlBuilder() {
            okhttp3.HttpUrl.Builder builder = new okhttp3.HttpUrl.Builder();
            builder.scheme(server.getUrl().scheme());
            builder.host(server.getUrl().host());
            builder.port(server.getUrl().port());
            builder.encodedPath(server.getUrl().encodedPath());
            builder.query(server.getUrl().query());
            String token = clientFactory.getToken();
            if (server.getOrigin() == Server.Origin.CLOUD) {
                builder.addQueryParameter("authToken", token);
            } else {
                builder.username(server.getUserInfoLogin());
                builder.password(server.getUserInfoPassword());
            }
            return builder;
        }

        @Override
        public String buildStreamUrl(String sourceId) {
            okhttp3.HttpUrl.Builder builder = createUrlBuilder();
            builder.addPathSegment("live");
            builder.addPathSegment("media");
            // Each "/"-separated part becomes its own encoded segment. For example, "a/b c" gives
            // live/media/a/b%20c?format=mp4, keeping the slash as a separator.
            for (String c : sourceId.split("/")) {
                builder.addPathSegment(c);
            }
            builder.addQueryParameter("format", "mp4");
            return builder.build().toString();
        }

        @Override
        public String buildSnapshotUrl(String timestamp) {
            okhttp3.HttpUrl.Builder builder = createUrlBuilder();
            builder.addPathSegment("archive");
            builder.addPathSegment("media");
            builder.addPathSegment("time-on");
            builder.addPathSegment(timestamp);
            return builder.build().toString();
        }

        @Override
        public String buildArchiveUrl(String sourceId, String folderId) {
            okhttp3.HttpUrl.Builder builder = createUrlBuilder();
            builder.addPathSegment("archive");
            builder.addPathSegment("media");
            // folderId is taken as already percent-encoded, while the "time-on" and sourceId
            // segments are encoded here.
            builder.addEncodedPathSegment(folderId);
            builder.addPathSegment("time-on");
            // sourceId is added as a single segment, so any "/" in it is percent-encoded rather
            // than splitting the path.
            builder.addPathSegment(sourceId);
            return builder.build().toString();
        }

        @Override
        public String buildExportUrl(String sourceId, String folderId, String exportId, long startTimestamp, float speed) {
            okhttp3.HttpUrl.Builder builder = createUrlBuilder();
            builder.addPathSegment("archive");
            builder.addPathSegment("media");
            // Unlike buildStreamUrl, these parts are treated as already encoded and are not
            // escaped again.
            for (String c : sourceId.split("/")) {
                builder.addEncodedPathSegment(c);
            }
            // The start time becomes one path segment using AxxonNextDateTime's string form.
            builder.addPathSegment(new AxxonNextDateTime(startTimestamp).toString());
            // The cast truncates the speed: 1.5F becomes "1" and 0.5F becomes "0".
            builder.addQueryParameter("speed", String.valueOf((int) speed));
            builder.addQueryParameter("format", "mp4");
            builder.addQueryParameter("id", exportId);
            // The archive parameter is added only when folderId is non-null and has non-whitespace
            // text.
            if (!org.apache.commons.lang3.StringUtils.isBlank(folderId)) builder.addQueryParameter("archive", folderId);
            return builder.build().toString();
        }
    }

    /**
     * Each method calls the media export service on Schedulers.io(). startExport yields a String,
     * and status, download and finish each take an export id.
     */
    private class MediaExportSource implements MediaExportApi {

        @Override
        public io.reactivex.rxjava3.core.Single<String> startExport(
                String cameraId,
                long startTime,
                long endTime,
                String streamId,
                MediaExportParams body
        ) {
            // Start and end times are converted to the server's time-string form before the
            // request.
            io.reactivex.rxjava3.core.Single started = mediaExportApi
                    .start(
                            cameraId,
                            AxxonNextDateTime.from(startTime).toServerTimeString(),
                            AxxonNextDateTime.from(endTime).toServerTimeString(),
                            streamId,
                            body
                    )
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            return new SingleMap<>(started, ApiResultMapper.LOCATION_SEGMENT);
        }

        @Override
        public io.reactivex.rxjava3.core.Single<MediaExportStatus> status(String exportId) {
            return mediaExportApi
                    .status(exportId)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }

        @Override
        public io.reactivex.rxjava3.core.Single<InputStream> download(String exportId, String filename) {
            // The BYTE_STREAM mapping turns the download response into the InputStream the caller
            // reads.
            return mediaExportApi
                    .download(exportId, filename)
                    .map(EventFrameMapper.BYTE_STREAM)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }

        @Override
        public io.reactivex.rxjava3.core.Completable finish(String exportId) {
            return mediaExportApi
                    .finish(exportId)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }
    }

    /**
     * Queries alarm events for one camera or, when no camera id is given, for all cameras.
     */
    class AlarmEventsSource implements AlarmQuery {

        /**
         * Exposes the enclosing client to MappingFunction, which receives this source when the
         * events are mapped.
         */
        final AxxonNextClient client = AxxonNextClient.this;

        @Override
        public io.reactivex.rxjava3.core.Single<List<AlarmEvent>> queryAlarms(String cameraId, long from, long to, int count, int collapse) {
            // Newer servers take the range bounds in reverse order
            boolean isNewServer = server.isVersionGreaterOrEqualTo("4.1.0.5678");
            // A null or empty cameraId selects the all-cameras endpoint. On 4.1.0.5678 or newer
            // the bounds are swapped: from=1000, to=2000 sends 2000 first and 1000 second. Each
            // response is flattened into events with no concurrency limit, mapped with this
            // source, and collected into one list.
            return (org.apache.commons.lang3.StringUtils.isNotEmpty(cameraId)
                    ? archiveApi
                    .eventsAlerts(
                            cameraId,
                            AxxonNextDateTime.from(isNewServer ? to : from),
                            AxxonNextDateTime.from(isNewServer ? from : to),
                            collapse,
                            count)
                    : archiveApi.eventsAlertsAll(
                    AxxonNextDateTime.from(isNewServer ? to : from),
                    AxxonNextDateTime.from(isNewServer ? from : to),
                    collapse,
                    count))
                    .flatMap(EventFrameMapper.ALARM_EVENT_LIST, false, Integer.MAX_VALUE)
                    .map(new MappingFunction(this))
                    .toList();
        }
    }

    /**
     * Queries detector events for one camera, or for all cameras when no camera id is given, with
     * an optional detector id.
     */
    class DetectorEventsSource implements EventQuery {

        /**
         * Lets MappingFunction reach the enclosing client when it is given this source.
         */
        final AxxonNextClient client = AxxonNextClient.this;

        @Override
        public io.reactivex.rxjava3.core.Single<List<AlarmEvent>> queryAlarmEvents(String cameraId, String detectorId, long from, long to, int count, int collapse) {
            // Newer servers take the range bounds in reverse order
            boolean isNewServer = server.isVersionGreaterOrEqualTo("4.1.0.5678");
            // Same camera-selection and bound-swapping rules as queryAlarms, but detectorId is
            // passed to both endpoints.
            return (org.apache.commons.lang3.StringUtils.isNotEmpty(cameraId)
                    ? archiveApi.eventsDetectors(
                    cameraId,
                    AxxonNextDateTime.from(isNewServer ? to : from),
                    AxxonNextDateTime.from(isNewServer ? from : to),
                    collapse,
                    count,
                    detectorId)
                    : archiveApi.eventsDetectorsAll(
                    AxxonNextDateTime.from(isNewServer ? to : from),
                    AxxonNextDateTime.from(isNewServer ? from : to),
                    collapse,
                    count,
                    detectorId))
                    .flatMap(ResponseMapper.DETECTOR_EVENTS, false, Integer.MAX_VALUE)
                    .map(new MappingFunction(this))
                    .toList();
        }
    }
}
