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
import server.PushApi;
import app.server.SearchApi;
import app.server.ServerClient;
import app.server.ServerInfoApi;
import app.server.UrlBuilder;
import app.server.VideoFrameApi;
import settings.Preferences;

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

/**
 * ServerClient for AxxonNext servers. Each REST service is created once per client from the shared
 * factory. The helper objects built in the constructor are reused on every call, not rebuilt.
 */
public class AxxonNextClient implements ServerClient {

    private final Logger logger = Logger.getLogger(AxxonNextClient.class.getSimpleName());

    private final ServerApiClient clientFactory;
    private final Server server;
    private final AxxonNextApi.Configuration configurationApi;
    private final AxxonNextApi.Actions actionsApi;
    private final AxxonNextApi.Archive archiveApi;
    private final AxxonNextApi.TelemetryNext telemetryApi;
    private final AxxonNextApi.PushNotifications pushApi;
    private final AxxonNextApi.Statistics statisticsApi;
    private final AxxonNextApi.Search searchApi;
    private final AxxonNextApi.GroupsApi groupsApi;
    private final AxxonNextApi.MediaExport mediaExportApi;

    private final WebSocketApi credentials;
    private final Preferences preferences;

    private final UrlBuilder urlBuilder;

    final AxxonNextCameraSource deviceApi;
    private final EventQuery detectorEvents;
    private final AlarmQuery alarmEvents;
    private final MediaExportApi mediaExport;
    private final CameraControlApi telemetry;

    /**
     * Only the camera source receives token and isInterventionEnabled. The other services get what
     * they need from clientFactory and server.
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
        configurationApi = clientFactory.createJsonService(AxxonNextApi.Configuration.class);
        actionsApi = clientFactory.createJsonService(AxxonNextApi.Actions.class);
        archiveApi = clientFactory.createJsonService(AxxonNextApi.Archive.class);
        telemetryApi = clientFactory.createJsonService(AxxonNextApi.TelemetryNext.class);
        pushApi = clientFactory.createJsonService(AxxonNextApi.PushNotifications.class);
        statisticsApi = clientFactory.createJsonService(AxxonNextApi.Statistics.class);
        searchApi = clientFactory.createJsonService(AxxonNextApi.Search.class);
        groupsApi = clientFactory.createJsonService(AxxonNextApi.GroupsApi.class);
        mediaExportApi = clientFactory.createJsonService(AxxonNextApi.MediaExport.class);
        credentials = clientFactory.createWebSocketClient();
        preferences = clientFactory.createEventStreamClient();

        urlBuilder = new MediaUrlBuilder();
        deviceApi = new AxxonNextCameraSource(configurationApi, statisticsApi, groupsApi, credentials, server, token, isInterventionEnabled);
        detectorEvents = new DetectorEventsSource();
        alarmEvents = new AlarmEventsSource();
        mediaExport = new MediaExportSource();
        // Must stay after deviceApi is assigned, because the PTZ controller reads deviceApi's PTZ
        // lookup at construction time.
        telemetry = new PtzController(telemetryApi, deviceApi.getPtzByStreamId());
    }

    /**
     * Logs only the server id and name at INFO level.
     */
    public static void logConnectionFailed(AxxonNextClient client, Throwable error) {
        client.logger.info(new StringBuilder("Failed Connection to").append(client.server.getId()).append(". ")
                .append(client.server.getName()).toString());
    }

    public static void logConnected(AxxonNextClient client, Boolean connected) {
        client.logger.info(new StringBuilder("Connected to ").append(client.server.getId()).append(". ")
                .append(client.server.getName()).toString());
    }

    /**
     * Each reconnect starts a fresh connection through the camera source. The two ClientCallbacks
     * share this client and differ only by index, 0 and 1. The last stage maps the result with
     * this client.
     */
    @Override
    public H6.s_2<ServerClient> reconnect() {
        H6.s_2 connection = deviceApi.connect();
        ClientCallback firstCallback = new ClientCallback(this, 0);
        V6.i_2 withFirstCallback = new V6.i_2<>(connection, firstCallback);
        ClientCallback secondCallback = new ClientCallback(this, 1);
        V6.f_2 withSecondCallback = new V6.f_2<>(withFirstCallback, secondCallback);
        return new V6.l_2<>(withSecondCallback, new MappingFunction(this));
    }

    @Override
    public Server getServer() {
        return server;
    }

    /**
     * Each call returns a new wrapper. Every push operation delegates to pushApi with the same
     * argument, g7.a_2.b().
     */
    @Override
    public PushApi getPush() {
        return new PushApi() {
            @Override
            public H6.a_2 register(@Body PushRegistration push) {
                return pushApi.register(push)
                        .m(g7.a_2.b());
            }

            @Override
            public H6.a_2 clear(PushClear clear) {
                return pushApi.clear(clear)
                        .m(g7.a_2.b());
            }

            @Override
            public H6.s_2<F6.d_2<f9.J_2>> unregister(@Path("deviceId") String deviceId) {
                return pushApi.unregister(deviceId)
                        .z(g7.a_2.b());
            }

            @Override
            public H6.a_2 snooze(PushSnooze snooze) {
                return pushApi.snooze(snooze)
                        .m(g7.a_2.b());
            }

            @Override
            public H6.a_2 test(PushTest pushTest) {
                return pushApi.test(pushTest)
                        .m(g7.a_2.b());
            }
        };
    }

    /**
     * Nothing here uses archiveId. Every method ignores its arguments and returns the same fixed
     * value on each call.
     */
    @Override
    public AudioApi getAudio(String archiveId) {
        return new AudioApi() {
            @Override
            public K0.k_2<String> getAudioIds() {
                return K0.k_2.a();
            }

            @Override
            public K0.k_2<String> getAudioSources() {
                return K0.k_2.a();
            }

            @Override
            public H6.l_2<f9.J_2> getAudioInfo(String audioId) {
                return (H6.l_2<f9.J_2>) (H6.l_2) U6.v_2.k;
            }

            @Override
            public H6.l_2<AudioFrame> getAudioFrame(String timestamp) {
                return (H6.l_2<AudioFrame>) (H6.l_2) U6.v_2.k;
            }

            @Override
            public H6.l_2<AudioFrame> getAudioFrames(String streamId, long from, long to) {
                return (H6.l_2<AudioFrame>) (H6.l_2) U6.v_2.k;
            }
        };
    }

    @Override
    public K0.k_2<HostApi> getHostStats() {
        return K0.k_2.f(new HostApi() {
            @Override
            public H6.l_2<List<String>> hosts() {
                return statisticsApi.hosts()
                        .R(g7.a_2.b());
            }

            @Override
            public H6.s_2<HostParams> host(String host) {
                return statisticsApi.host(host)
                        .z(g7.a_2.b());
            }

            // Hardware figures come from statisticsApi.domain(), not from a per-host endpoint, so
            // they do not depend on a host name.
            @Override
            public H6.l_2<HardwareStatistic> hardware() {
                return statisticsApi.domain()
                        .x(ResponseMapper.HARDWARE_STATISTICS)
                        .R(g7.a_2.b());
            }

            @Override
            public H6.s_2<WebserverStatistic> webserver() {
                return statisticsApi.webserver()
                        .z(g7.a_2.b());
            }

            @Override
            public H6.s_2<List<AuditEvent>> getAuditEvents(
                    String host,
                    TimeInterval interval,
                    String filter
            ) {
                // The interval's begin and end are converted to AxxonNextDateTime before the call.
                // interval must not be null.
                H6.s_2 audit = statisticsApi.audit(
                        host,
                        new AxxonNextDateTime(interval.getBegin()),
                        new AxxonNextDateTime(interval.getEnd()),
                        filter
                );
                return new V6.l_2<>(audit, ValueMapper.AUDIT_EVENTS)
                        .z(g7.a_2.b());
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
        return new ArchiveFrameSource(archiveApi, urlBuilder, preferences, server, streamId, cameraId);
    }

    /**
     * A live stream has no separate stream id, so cameraId is passed as both the stream id and the
     * camera id.
     */
    @Override
    public VideoFrameApi openVideoStream(String cameraId) {
        return new ArchiveFrameSource(archiveApi, urlBuilder, preferences, server, cameraId, cameraId);
    }

    @Override
    public UrlBuilder getUrlBuilder() {
        // Callers get a delegating wrapper rather than the MediaUrlBuilder instance itself.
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
    public K0.k_2<MediaExportApi> getMediaExports() {
        return K0.k_2.f(mediaExport);
    }

    @Override
    public K0.k_2<CameraStatesApi> getCameraStates() {
        return K0.k_2.f(deviceApi.getCameraStates());
    }

    @Override
    public ArchiveApi getArchive() {
        return new ArchiveApi() {
            @Override
            public H6.l_2<TimeInterval> depth(String cameraId, String archiveId) {
                // archiveId must not be null because isEmpty() is called on it. An empty id is
                // sent as null rather than as "".
                return archiveApi
                        .depth(cameraId, archiveId.isEmpty() ? null : archiveId)
                        .R(g7.a_2.b())
                        .F(ApiResultMapper.TIME_INTERVAL);
            }

            @Override
            public H6.s_2<List<Long>> getTimestamps(String sourceId, String archiveId) {
                // Asks for calendar timestamps over the widest possible range, DistantPast to
                // DistantFuture. Unlike depth, archiveId is passed through unchanged, empty or
                // not.
                return archiveApi
                        .calendar(sourceId,
                                AxxonNextDateTime.DistantPast,
                                AxxonNextDateTime.DistantFuture,
                                archiveId
                        )
                        .r(EventFrameMapper.TIMESTAMPS)
                        .z(g7.a_2.b());
            }

            @Override
            public H6.l_2<TimeIntervalList> getTimeIntervals(String sourceId, TimeInterval timeInterval, int maxCount, TimeScale scale, String archiveId) {
                // The time scale is sent in seconds. The result mapping is built with the
                // requested interval. An empty archiveId is sent as null, and a null archiveId
                // throws.
                return archiveApi
                        .intervals(
                                sourceId,
                                new AxxonNextDateTime(timeInterval.getBegin()),
                                new AxxonNextDateTime(timeInterval.getEnd()),
                                maxCount,
                                scale.getSeconds(),
                                archiveId.isEmpty() ? null : archiveId
                        )
                        .J(3L)
                        .R(g7.a_2.b())
                        .F(new MappingFunction(timeInterval));
            }
        };
    }

    @Override
    public ServerInfoApi getServerInfo() {
        return deviceApi;
    }

    @Override
    public K0.k_2<LayoutApi> layouts() {
        return K0.k_2.f(deviceApi.getLayouts());
    }

    @Override
    public K0.k_2<IntellectMapApi> getIntellectMaps() {
        return K0.k_2.a();
    }

    @Override
    public MacroApi getMacros() {
        return new MacroApi() {

            @Override
            public H6.s_2<Boolean> isRunning(String macroId) {
                H6.l_2 execution = actionsApi.executeMacro(macroId)
                        .R(g7.a_2.b());
                return new U6.M_2<>(execution, ValueMapper.ALWAYS_TRUE)
                        .N();
            }

            @Override
            public H6.a_2 runMacro(String macroId, String operatorConfirmation) {
                return Q6.h_2.k;
            }

            @Override
            public H6.l_2<MacroAction> getMacroActions(boolean onlyAvailable) {
                H6.l_2 apiResult;
                // Only servers at version 4.4.1.9131 or later get the user-defined list. Older
                // servers always get the full list, even when onlyAvailable is true.
                if (onlyAvailable && server.isVersionGreaterOrEqualTo("4.4.1.9131")) {
                    apiResult = actionsApi.macroActionsUserDefined();
                } else {
                    apiResult = actionsApi.macroActionsAll();
                }
                return apiResult
                        .R(g7.a_2.b())
                        .F(ResponseMapper.MACRO_COMMANDS)
                        .x(ItemMapper.MACRO_ACTIONS);
            }

            @Override
            public K0.k_2<IntellectActionApi> getIntellectSources() {
                return K0.k_2.a();
            }
        };
    }

    @Override
    public K0.k_2<AlarmQuery> getAlarms() {
        return K0.k_2.f(alarmEvents);
    }

    @Override
    public K0.k_2<PersonApi> getFaces() {
        return K0.k_2.a();
    }

    @Override
    public GroupTree getGroups() {
        return deviceApi.getGroups();
    }

    @Override
    public K0.k_2<SearchApi> getSearch() {
        return K0.k_2.f(new SearchApi() {
            @Override
            public H6.l_2<String> hosts() {
                H6.l_2 hostLists = statisticsApi.hosts();
                U6.z_2 hostNames = new U6.z_2<>(hostLists, ItemMapper.HOST_NAMES);
                return new U6.e_2<>(hostNames, 16)
                        .R(g7.a_2.b());
            }

            @Override
            public H6.l_2<SearchEvent.EventsList> getResult(SearchType searchType, String searchId, long begin, long end) {
                return searchApi.getResult(searchType, searchId, begin, end)
                        .R(g7.a_2.b());
            }

            @Override
            public H6.l_2<String> createSearch(long from, long to, String encodedImage, String cameraId, String archiveId) {
                // An empty image fails at once with IllegalArgumentException and no request is
                // made. A null image throws NullPointerException here.
                if (encodedImage.isEmpty()) return H6.l_2.t(new IllegalArgumentException("no image to search"));
                // The search sources are derived from the camera source's current cameras,
                // selected by cameraId.
                List sources = K0.l_2
                        .t(deviceApi.getCameras())
                        .e(new CameraSelector(cameraId, 0))
                        .l(StreamStateMapper.ENTRY_VALUES)
                        .g(StreamListMapper.LIST_STREAMS)
                        .l(DetectorMapper.DETECTOR_ID)
                        .e(CameraPredicate.NAME_OF_CAMERA)
                        .c(K0.f_2.a());
                FaceSearchRequestBody requestBody = new FaceSearchRequestBody();
                requestBody.sources = sources;
                requestBody.imageEncodedBase64 = encodedImage;
                H6.s_2 search = searchApi.searchFace(
                                AxxonNextDateTime.from(from),
                                AxxonNextDateTime.from(to),
                                requestBody,
                                archiveId)
                        .z(g7.a_2.b());
                V6.j_2 recovered = new V6.j_2<>(search, ItemMapper.SEARCH_ERROR);
                return new V6.l_2<>(recovered, ApiResultMapper.LAST_PATH_SEGMENT)
                        .D();
            }
        });
    }

    /**
     * Every URL starts from the server URL's parts. The token is read from clientFactory on each
     * build, so a token changed after construction is picked up.
     */
    private class MediaUrlBuilder implements UrlBuilder {

        private f9.y_2.a_2 createUrlBuilder() {
            f9.y_2.a_2 builder = new f9.y_2.a_2();
            builder.u(server.getUrl().r());
            builder.l(server.getUrl().h());
            builder.o(server.getUrl().o());
            builder.h(server.getUrl().c());
            builder.q(server.getUrl().p());
            String token = clientFactory.getToken();
            // Cloud servers get the token as the authToken query parameter. All other origins
            // carry the stored login and password instead.
            if (server.getOrigin() == Server.Origin.CLOUD) {
                builder.e("authToken", token);
            } else {
                builder.B(server.getUserInfoLogin());
                builder.n(server.getUserInfoPassword());
            }
            return builder;
        }

        @Override
        public String buildStreamUrl(String sourceId) {
            f9.y_2.a_2 builder = createUrlBuilder();
            builder.c("live");
            builder.c("media");
            // A source id containing "/" is split into separate segments. For example, "a/b/c"
            // gives live/media/a/b/c.
            for (String c : sourceId.split("/")) {
                builder.c(c);
            }
            builder.e("format", "mp4");
            return builder.f().toString();
        }

        @Override
        public String buildSnapshotUrl(String timestamp) {
            f9.y_2.a_2 builder = createUrlBuilder();
            builder.c("archive");
            builder.c("media");
            builder.c("time-on");
            builder.c(timestamp);
            return builder.f().toString();
        }

        @Override
        public String buildArchiveUrl(String sourceId, String folderId) {
            f9.y_2.a_2 builder = createUrlBuilder();
            builder.c("archive");
            builder.c("media");
            builder.a(folderId);
            builder.c("time-on");
            builder.c(sourceId);
            return builder.f().toString();
        }

        @Override
        public String buildExportUrl(String sourceId, String folderId, String exportId, long startTimestamp, float speed) {
            f9.y_2.a_2 builder = createUrlBuilder();
            builder.c("archive");
            builder.c("media");
            for (String c : sourceId.split("/")) {
                builder.a(c);
            }
            // The start position is written in AxxonNextDateTime string form, not as raw
            // milliseconds.
            builder.c(new AxxonNextDateTime(startTimestamp).toString());
            // The speed is truncated to an int, so 1.5 is sent as 1 and 0.5 is sent as 0.
            builder.e("speed", String.valueOf((int) speed));
            builder.e("format", "mp4");
            builder.e("id", exportId);
            if (!w9.a_2.b(folderId)) builder.e("archive", folderId);
            return builder.f().toString();
        }
    }

    private class MediaExportSource implements MediaExportApi {

        @Override
        public H6.s_2<String> startExport(
                String cameraId,
                long startTime,
                long endTime,
                String streamId,
                MediaExportParams body
        ) {
            // Start and end are sent as server-time strings converted from epoch values.
            H6.s_2 started = mediaExportApi
                    .start(
                            cameraId,
                            AxxonNextDateTime.from(startTime).toServerTimeString(),
                            AxxonNextDateTime.from(endTime).toServerTimeString(),
                            streamId,
                            body
                    )
                    .z(g7.a_2.b());
            return new V6.l_2<>(started, ApiResultMapper.LOCATION_SEGMENT);
        }

        @Override
        public H6.s_2<MediaExportStatus> status(String exportId) {
            return mediaExportApi
                    .status(exportId)
                    .z(g7.a_2.b());
        }

        @Override
        public H6.s_2<InputStream> download(String exportId, String filename) {
            return mediaExportApi
                    .download(exportId, filename)
                    .r(EventFrameMapper.BYTE_STREAM)
                    .z(g7.a_2.b());
        }

        @Override
        public H6.a_2 finish(String exportId) {
            return mediaExportApi
                    .finish(exportId)
                    .m(g7.a_2.b());
        }
    }

    class AlarmEventsSource implements AlarmQuery {

        @Override
        public H6.s_2<List<AlarmEvent>> queryAlarms(String cameraId, long from, long to, int count, int collapse) {
            // Newer servers take the range bounds in reverse order
            boolean isNewServer = server.isVersionGreaterOrEqualTo("4.1.0.5678");
            // Without a usable cameraId, the all-cameras endpoint is used and cameraId is not
            // sent. The endpoints take collapse before count, the reverse of this method's
            // parameter order.
            return (w9.a_2.d(cameraId)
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
                    .w(EventFrameMapper.ALARM_EVENT_LIST, false, Integer.MAX_VALUE)
                    .F(new MappingFunction(this))
                    .W();
        }
    }

    class DetectorEventsSource implements EventQuery {

        @Override
        public H6.s_2<List<AlarmEvent>> queryAlarmEvents(String cameraId, String detectorId, long from, long to, int count, int collapse) {
            // Newer servers take the range bounds in reverse order
            boolean isNewServer = server.isVersionGreaterOrEqualTo("4.1.0.5678");
            // detectorId is sent in both branches. As with alarms, collapse precedes count in the
            // request, unlike this method's signature.
            return (w9.a_2.d(cameraId)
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
                    .w(ResponseMapper.DETECTOR_EVENTS, false, Integer.MAX_VALUE)
                    .F(new MappingFunction(this))
                    .W();
        }
    }
}
