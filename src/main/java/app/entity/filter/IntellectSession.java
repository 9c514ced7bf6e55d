package app.entity.filter;

import U6.M_2;
import U6.v_2;

import com.pelrafen.an3.api.common.TimeScale;
import com.pelrafen.an3.api.intellect.IntellectApi;
import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.AudioFrame;
import com.pelrafen.an3.model.Barcode;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Layout;
import com.pelrafen.an3.model.Location;
import com.pelrafen.an3.model.MacroAction;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.Sorting;
import com.pelrafen.an3.model.VideoStreamInfo;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.archive.TimeIntervalList;
import com.pelrafen.an3.model.axxonnext.ServerVersion;
import com.pelrafen.an3.model.axxonnext.Statistic;
import com.pelrafen.an3.model.intellect.Entity;
import com.pelrafen.an3.model.intellect.IntellectAction;
import com.pelrafen.an3.model.intellect.IntellectDateTime;
import com.pelrafen.an3.model.intellect.PersonDetail;
import com.pelrafen.an3.model.push.PushClear;
import com.pelrafen.an3.model.push.PushRegistration;
import com.pelrafen.an3.model.push.PushSnooze;
import com.pelrafen.an3.model.push.PushTest;

import app.media.ConfigStore;
import app.media.LocationParser;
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
import app.server.PushApi;
import app.server.SearchApi;
import app.server.ServerClient;
import app.server.ServerInfoApi;
import app.server.UrlBuilder;
import app.server.VideoFrameApi;

import com.google.gson.reflect.TypeToken;

import f9.J_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Client for an Intellect server. It builds each IntellectApi service once from apiFactory and
 * exposes them through the ServerClient accessors. Most lookups read the shared entities list.
 */
public class IntellectSession implements ServerClient, TelemetryService.SessionProvider {
    Server server;
    boolean verbose;
    /**
     * Starts as an empty list rather than null, so the filters over it run before the first sync.
     * getDefaultCamera and ResultMapper still guard against null.
     */
    public List<Entity> entities = Collections.emptyList();
    private final IntellectApi.Configuration configApi;
    private final IntellectApi.Actions actionsApi;
    private final IntellectApi.Archive archiveApi;
    private final IntellectApi.TelemetryIntl telemetryApi;
    private final IntellectApi.Audio audioApi;
    private final IntellectApi.PushNotifications pushApi;
    private final IntellectApi.BuildingPlanMedia buildingPlanApi;
    private final TelemetryService telemetrySource;
    final Logger log = Logger.getLogger(IntellectSession.class.getSimpleName());
    CameraGroupProvider rootNode;
    ServerApiClient apiFactory;
    ServerInfoApi cameraSource;
    private final IntellectActionApi actionSource;
    private final ArchiveApi archiveSource;
    private final PlanRepository planSource;
    LayoutApi layoutSource;
    FaceRepository cameraFeed;
    final ConfigStore<List<Entity>> entityCache;
    LocationParser locationParser;
    Map<String, Location> locations;

    /**
     * Each IntellectApi interface gets a fixed service flavour: JSON for configuration, actions
     * and push; XML for archive, telemetry and audio; scalar for building-plan media.
     */
    public IntellectSession(Server server, ServerApiClient apiFactory, String configDir, boolean chatty) {
        new ArrayList<>();
        locationParser = new LocationParser();
        locations = new HashMap<>();
        this.server = server;
        this.verbose = chatty;
        this.apiFactory = apiFactory;
        this.configApi = apiFactory.createJsonService(IntellectApi.Configuration.class);
        this.actionsApi = apiFactory.createJsonService(IntellectApi.Actions.class);
        this.buildingPlanApi = apiFactory.createScalarService(IntellectApi.BuildingPlanMedia.class);
        this.archiveApi = apiFactory.createXmlService(IntellectApi.Archive.class);
        this.telemetryApi = apiFactory.createXmlService(IntellectApi.TelemetryIntl.class);
        this.pushApi = apiFactory.createJsonService(IntellectApi.PushNotifications.class);
        this.audioApi = apiFactory.createXmlService(IntellectApi.Audio.class);
        this.cameraSource = new CameraSource();
        this.entityCache = new ConfigStore<>(configDir, new TypeToken<List<Entity>>() {
        });
        this.actionSource = new ActionSource();
        this.archiveSource = new ArchiveIntervalSource();
        // telemetrySource and planSource take services assigned above. They must stay after those
        // assignments, or they would see unset fields.
        this.telemetrySource = new TelemetryService(telemetryApi, this);
        this.planSource = new PlanRepository(configApi, this.buildingPlanApi);
    }

    @Override
    public Server getServer() {
        return this.server;
    }

    @Override
    public PushApi getPush() {
        // A fresh adapter on every call. It keeps no state and forwards each request to pushApi.
        return new PushApi() {
            @Override
            public H6.a_2 clear(PushClear body) {
                return pushApi.clear(body).m(g7.a_2.b());
            }

            @Override
            public H6.a_2 register(PushRegistration body) {
                return pushApi.register(body).m(g7.a_2.b());
            }

            @Override
            public H6.a_2 snooze(PushSnooze body) {
                return pushApi.snooze(body).m(g7.a_2.b());
            }

            @Override
            public H6.a_2 test(PushTest body) {
                return pushApi.test(body).m(g7.a_2.b());
            }

            @Override
            public H6.s_2<F6.d_2<J_2>> unregister(String pushToken) {
                return pushApi.unregister(pushToken).z(g7.a_2.b());
            }
        };
    }

    @Override
    public AudioApi getAudio(String streams) {
        return new AudioStreamSource(streams);
    }

    @Override
    public K0.k_2<HostApi> getHostStats() {
        return K0.k_2.a();
    }

    @Override
    public K0.k_2<AlarmQuery> getAlarms() {
        return K0.k_2.a();
    }

    @Override
    public K0.k_2<SearchApi> getSearch() {
        return K0.k_2.a();
    }

    @Override
    public K0.k_2<MediaExportApi> getMediaExports() {
        return K0.k_2.a();
    }

    @Override
    public K0.k_2<CameraStatesApi> getCameraStates() {
        return K0.k_2.a();
    }

    @Override
    public EventQuery events() {
        return new EventContext();
    }

    class EventContext implements EventQuery {
        final IntellectSession session = IntellectSession.this;

        /**
         * dateFrom and dateTo may arrive in either order. The later instant always goes first. For
         * example, dateFrom=2000 and dateTo=1000 give events(2000, 1000, eventsCount).
         */
        @Override
        public H6.s_2<List<AlarmEvent>> queryAlarmEvents(String archiveId, String entityId, long dateFrom, long dateTo, int timeout, int eventsCount) {
            IntellectDateTime maxDate = new IntellectDateTime(Math.max(dateFrom, dateTo));
            IntellectDateTime minDate = new IntellectDateTime(Math.min(dateFrom, dateTo));
            // Events become AlarmEvent through ResultMapper kind 0, then are narrowed by archiveId
            // and then entityId.
            return configApi.events(maxDate, minDate, eventsCount)
                    .x(GeoSource.EVENT_LIST)
                    .F(new ResultMapper(this))
                    .u(new IdFilter(archiveId, 0))
                    .u(new IdFilter(entityId, 1))
                    .W();
        }
    }

    class AudioStreamSource implements AudioApi {
        String streamId;

        public AudioStreamSource(String streamId) {
            this.streamId = streamId;
        }

        @Override
        public H6.l_2<AudioFrame> getAudioFrame(String micId) {
            H6.l_2 frames = audioApi.liveIn(micId)
                    .w(ArchiveResponseMapper.BODY_OF, false, Integer.MAX_VALUE)
                    .u(EntityLayoutMapper.audioTypeFilter);
            return new M_2<>(frames, StateResponseMapper.AUDIO_FRAME_OF);
        }

        /**
         * Fetches archive audio between two UTC instants. Only multipart parts whose media type is
         * "audio", in any case, pass (EntityFilter kind 1).
         */
        @Override
        public H6.l_2<AudioFrame> getAudioFrames(String audioId, long millisBeginUtc, long millisEndUtc) {
            H6.l_2 frames = audioApi.arcIn(audioId, new IntellectDateTime(millisBeginUtc), new IntellectDateTime(millisEndUtc))
                    .w(ApiResponseMapper.PARSED_BODY, false, Integer.MAX_VALUE)
                    .u(EntityFilter.AUDIO_VIEW);
            return new M_2<>(frames, EntityResponseMapper.AUDIO_FRAME);
        }

        @Override
        public H6.l_2<J_2> getAudioInfo(String cameraId) {
            return (H6.l_2<J_2>) (H6.l_2) v_2.k;
        }

        @Override
        public K0.k_2<String> getAudioIds() {
            // Walks the current entities on every call, so the result follows the last sync.
            return K0.l_2.r(entities)
                    .e(EntityRegionCheck.cameraTypeIgnoreCase)
                    .e(new IdEqualsFilter(this, 1))
                    .e(EntityCheck.micIdPresent)
                    .l(MicIdMapper.micIdMapper)
                    .f();
        }

        @Override
        public K0.k_2<String> getAudioSources() {
            return K0.l_2.r(entities)
                    .e(EntityLayoutMapper.cameraTypeFilter)
                    .e(new IdEqualsFilter(this, 0))
                    .e(EntityRegionCheck.speakerPresent)
                    .l(EntityCheck.speakerIdMapper)
                    .f();
        }
    }

    @Override
    public CameraControlApi getCameraControl() {
        return telemetrySource;
    }

    @Override
    public UrlBuilder getUrlBuilder() {
        return new UrlBuilder() {
            @Override
            public String buildStreamUrl(String id) {
                // An empty login or password becomes the literal "fake", so the builder is never
                // given an empty credential.
                String name = server.getUserInfoLogin().isEmpty() ? "fake" : server.getUserInfoLogin();
                String password = !server.getUserInfoPassword().isEmpty() ? server.getUserInfoPassword() : "fake";
                // "cam:12" gives "12". An id without ':' gives "", which is still passed to the
                // builder.
                String cameraId = extractId(id);
                f9.y_2.a_2 builder = new f9.y_2.a_2();
                builder.u(server.getUrl().r());
                builder.l(server.getUrl().h());
                builder.o(cameraSource.getPort());
                builder.B(name);
                builder.n(password);
                builder.c(cameraId);
                K0.k_2<String> audioIds = new AudioStreamSource(id).getAudioIds();
                boolean supportsMic = server.isVersionGreaterOrEqualTo("4.11.0.0");
                if (audioIds.d() && supportsMic) {
                    String micId = extractId(audioIds.b());
                    if (!micId.isEmpty()) {
                        builder.e("mic_id", micId);
                    }
                }
                return builder.toString()
                        .replace("http", "rtsp")
                        .replace("%2F", "/");
            }

            // ids look like "prefix:id"; anything else yields an empty id
            private String extractId(String id) {
                // "a:b:c" yields "b". With no ':' the index is out of bounds, and a null id
                // throws. Both cases are caught and return "".
                try {
                    return id.split(":")[1];
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public String buildSnapshotUrl(String date) {
                return server.getUrl().j().c("archive").c("media").c("time-on").c(date)
                        .f().toString();
            }

            // Same path as the snapshot URL, with itemId inserted between "media" and "time-on".
            @Override
            public String buildArchiveUrl(String date, String itemId) {
                return server.getUrl().j().c("archive").c("media").a(itemId).c("time-on").c(date)
                        .f().toString();
            }

            // Builds an RTSP archive URL. The range runs from beginTime to the moment of the call,
            // so the same arguments later give a longer range.
            @Override
            public String buildExportUrl(String cameraId, String archiveId, String format, long beginTime, float scale) {
                String name = server.getUserInfoLogin().isEmpty() ? "fake" : server.getUserInfoLogin();
                String password = !server.getUserInfoPassword().isEmpty() ? server.getUserInfoPassword() : "fake";
                String camId = extractId(cameraId);
                f9.y_2.a_2 builder = new f9.y_2.a_2();
                builder.u(server.getUrl().r());
                builder.l(server.getUrl().h());
                builder.o(cameraSource.getPort());
                builder.B(name);
                builder.n(password);
                builder.c("archive");
                builder.e("id", camId);
                // The cast truncates toward zero: 2.5f becomes "2" and 0.5f becomes "0".
                builder.e("z", String.valueOf((int) scale));
                builder.b("time_begin", new IntellectDateTime(beginTime).forRtspArchive());
                builder.b("time_end", new IntellectDateTime(System.currentTimeMillis()).forRtspArchive());
                return builder.toString()
                        .replace("http", "rtsp")
                        .replace("%2F", "/");
            }
        };
    }

    @Override
    public K0.k_2<IntellectMapApi> getIntellectMaps() {
        return K0.k_2.f(planSource);
    }

    @Override
    public ArchiveApi getArchive() {
        return this.archiveSource;
    }

    @Override
    public ServerInfoApi getServerInfo() {
        return this.cameraSource;
    }

    @Override
    public K0.k_2<LayoutApi> layouts() {
        return K0.k_2.f(this.layoutSource);
    }

    @Override
    public K0.k_2<PersonApi> getFaces() {
        return K0.k_2.g(this.cameraFeed);
    }

    @Override
    public MacroApi getMacros() {
        return new MacroApi() {
            @Override
            public H6.l_2<MacroAction> getMacroActions(boolean shortView) {
                // Hidden actions are dropped (EntityFilter kind 0).
                return actionsApi.macroActions().R(g7.a_2.b())
                        .w(ApiResponseMapper.LIST, false, Integer.MAX_VALUE)
                        .u(EntityFilter.VISIBLE_ACTION)
                        .F(EntityResponseMapper.ACTION);
            }

            @Override
            public H6.s_2<Boolean> isRunning(String actionId) {
                // This issues executeMacro with an empty parameter; it is not a read-only query.
                // The result tells whether the reply carried the success code.
                return new M_2<>(actionsApi.executeMacro(actionId, "").R(g7.a_2.b()), StateResponseMapper.SUCCESS_CODE)
                        .N();
            }

            @Override
            public H6.a_2 runMacro(String targetId, String guid) {
                // Goes through the barcode endpoint, not executeMacro.
                return actionsApi.barcode(new Barcode(targetId, guid))
                        .m(g7.a_2.b());
            }

            @Override
            public K0.k_2<IntellectActionApi> getIntellectSources() {
                return K0.k_2.f(actionSource);
            }
        };
    }

    @Override
    public VideoFrameApi openVideoStream(String cameraId) {
        return new ArchiveVideoSource(archiveApi, cameraId);
    }

    @Override
    public GroupTree getGroups() {
        return this.rootNode;
    }

    @Override
    public VideoFrameApi openVideo(String archiveUrl, String cameraId) {
        // The stream is opened on the archive URL; the camera id is not passed on.
        return new ArchiveVideoSource(archiveApi, archiveUrl);
    }

    //region ======================= Connection =============================
    @Override
    public H6.s_2<ServerClient> reconnect() {
        // isAvailable runs syncSources(TRUE). A reconnect therefore reloads entities, including
        // the stored configuration.
        H6.s_2 available = this.cameraSource.isAvailable();
        // log success and failure, then hand back this session
        V6.i_2 onConnected = new V6.i_2<>(available, new StatusConsumer(this, 0));
        V6.f_2 onFailed = new V6.f_2<>(onConnected, new StatusConsumer(this, 1));
        return new V6.l_2<>(onFailed, new ResultMapper(this));
    }

    public static void logConnected(IntellectSession that, Boolean resultCode) {
        that.log.info("Connected to " + that.server.getId() + ". " + that.server.getName());
    }

    public static void logConnectionFailed(IntellectSession that, Throwable e) {
        that.log.info("Failed Connection to" + that.server.getId() + ". " + that.server.getName());
    }
    //endregion

    class CameraSource implements ServerInfoApi {

        /**
         * 554 is the standard RTSP port. A STREAMING_SERVER entity with a port replaces it.
         */
        private int streamPort = 554;
        private List<String> streamCameras = new ArrayList<>();

        public static boolean matchesEntity(final CameraSource ent, Entity entity) {
            return ent.streamCameras.contains(entity.extId);
        }

        // a streaming server entity lists its cameras and may override the RTSP port
        public static void loadStreamingServer(final CameraSource that, Entity camera) {
            if ("STREAMING_SERVER".equals(camera.type)) {
                try {
                    // "a;;b;".split(";") gives [a, "", b]. A null cams throws, is caught, and
                    // leaves the previous list in place.
                    that.streamCameras = K0.l_2.v(camera.cams.split(";")).e(EntityRegionCheck.stringNonEmpty).C();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Applied even when parsing cams failed. A null port keeps the current value.
                Integer port = camera.port;
                if (port != null) {
                    that.streamPort = port;
                }
            }
        }

        @Override
        public H6.s_2<Boolean> isAvailable() {
            return syncSources(Boolean.TRUE);
        }

        @Override
        public H6.s_2<ServerVersion> version() {
            return configApi.versionRaw().r(ArchiveResponseMapper.SERVER_VERSION).z(g7.a_2.b());
        }

        @Override
        public H6.a_2 checkAuth() {
            return configApi.checkAuth().m(g7.a_2.b());
        }

        /**
         * The hash is taken before the sync starts, so ReconnectCheck receives the configuration
         * as it was when the check began.
         */
        @Override
        public H6.s_2<Boolean> isActive() {
            int configHash = entities.hashCode();
            log.info("RECONNECT. Config hash=" + configHash);
            return syncSources(Boolean.FALSE).r(new ReconnectCheck(this, configHash));
        }

        @Override
        public H6.s_2<Long> getTotalSpace() {
            return configApi.versionRaw().z(g7.a_2.b())
                    .r(ApiResponseMapper.DATE_HEADER);
        }

        @Override
        public H6.l_2<Camera> getDefaultCamera() {
            // With no entities, the chain is skipped. Otherwise cameras are ordered by
            // Sorting.Cameras.Server.
            if (entities == null || entities.size() == 0) {
                return (H6.l_2<Camera>) (H6.l_2) v_2.k;
            } else {
                return H6.l_2.A(entities)
                        .u(EntityCheck.cameraTypeCheck)
                        .O(new CameraComparator(Sorting.Cameras.Server))
                        .F(new EntityTransform(this, 0));
            }
        }

        @Override
        public H6.s_2<List<Camera>> getCameras2() {
            // Reads the stored configuration for this server, not the in-memory entities.
            return entityCache.readConfig(server)
                    .p(EntityResponseMapper.LIST_WRAP)
                    .u(EntityRegionCheck.cameraTypeCheck)
                    .F(GeoSource.TO_CAMERA)
                    .W()
                    .v(Collections.emptyList());
        }

        @Override
        public H6.s_2<List<PersonDetail>> getPersonDetails() {
            return configApi.persons().D()
                    .x(ArchiveResponseMapper.IDENTITY_LIST)
                    .F(EntityResponseMapper.PERSON)
                    .W()
                    .z(g7.a_2.b());
        }

        /**
         * Nothing is fetched: stream statistics are built locally with makeFake. Only the type
         * depends on the entities, RTSP when a match passes EntityFilter2, otherwise MJPEG.
         */
        @Override
        public H6.l_2<VideoStreamInfo> getStreamInfo(String streamId) {
            boolean isR2 = K0.l_2.r(entities)
                    .e(new IdFilter(streamId, 3))
                    .e(new EntityFilter2(this))
                    .f()
                    .d();
            Statistic.StreamType selectedType = isR2 ? Statistic.StreamType.RTSP : Statistic.StreamType.MJPEG;
            return H6.l_2.E(VideoStreamInfo.create(streamId, Statistic.makeFake(selectedType, 0)));
        }

        @Override
        public H6.s_2<Camera> getCamera(String id) {
            return getDefaultCamera()
                    .u(new IdFilter(id, 2))
                    .v();
        }

        @Override
        public String getSetting(String id) {
            // EntityFilter.apply returns the entity's name for every kind, so this yields a name
            // despite the constant's name.
            return (String) K0.l_2.r(entities)
                    .e(new IdFilter(id, 4))
                    .l(EntityFilter.CAM_ENTITY)
                    .f()
                    .i(EntityLayoutMapper.regionIdBlankFilter);
        }

        @Override
        public int getPort() {
            return streamPort;
        }

        H6.s_2<List<Entity>> fetchObjects() {
            return configApi.objects()
                    .k(new ConfigLoadCallback(this, 5))
                    .i(new ConfigLoadCallback(this, 6));
        }

        /**
         * hasCache decides whether the stored configuration is read and merged with the server's
         * object list. With FALSE, V6.m_2.k takes the cached side's place.
         */
        public H6.s_2<Boolean> syncSources(Boolean hasCache) {
            H6.s_2 loadCache;
            // Unboxes the Boolean, so a null argument throws NullPointerException.
            if (hasCache) {
                // read entities from cache
                H6.h_2 cached = entityCache.readConfig(server).m(EntityCheck.monitorIdPresent);
                loadCache = new S6.j_2<>(cached, null)
                        .k(new ConfigLoadCallback(this, 7))
                        .u(ApiResponseMapper.EMPTY_ON_ERROR);
            } else {
                loadCache = V6.m_2.k;
            }
            // merge cached and freshly loaded entities
            return H6.s_2.s(
                    loadCache.k(new ConfigLoadCallback(this, 0)),
                    fetchObjects().k(new ConfigLoadCallback(this, 1)))
                    .t(g7.a_2.b())
                    .k()
                    .D()
                    .x(ApiResponseMapper.IDENTITY)
                    .F(new EntityTransform(this, 1))
                    .p(new ConfigLoadCallback(this, 2))
                    .p(new ConfigLoadCallback(this, 3))
                    .W()
                    .k(new ConfigLoadCallback(this, 4))
                    .r(new EntityTransform(this, 2));
        }
    }

    private class ActionSource implements IntellectActionApi {
        @Override
        public H6.l_2<IntellectAction> getAction(String targetId) {
            return actionsApi.objectActions(targetId)
                    .R(g7.a_2.b())
                    .w(ArchiveResponseMapper.LIST_SOURCE, false, Integer.MAX_VALUE)
                    .u(EntityLayoutMapper.notSipFilter)
                    .u(EntityRegionCheck.notMuxCheck)
                    .u(EntityCheck.imageTypeCheck);
        }

        @Override
        public H6.s_2<Boolean> isActionAllowed(String actionId, String targetId) {
            // Executes the action with an empty parameter and reports whether the reply carried
            // the success code.
            return new M_2<>(actionsApi.executeAction(actionId, targetId, "")
                    .R(g7.a_2.b()), ApiResponseMapper.SUCCESS_CODE).N();
        }
    }

    private class ArchiveIntervalSource implements ArchiveApi {
        @Override
        public H6.s_2<List<Long>> getTimestamps(String cameraId, String date) {
            return (H6.s_2<List<Long>>) (H6.s_2) V6.m_2.k;
        }

        @Override
        public H6.l_2<TimeIntervalList> getTimeIntervals(String archiveId, TimeInterval interval, int limit, TimeScale scale, String taskName) {
            // Offset is always 0, and the scale is passed in seconds. The requested interval is
            // attached to the result (ResultMapper kind 1).
            return archiveApi.intervals(archiveId, new IntellectDateTime(interval.getBegin()), new IntellectDateTime(interval.getEnd()), limit, 0, scale.getSeconds())
                    .R(g7.a_2.b())
                    .F(new ResultMapper(interval));
        }

        @Override
        public H6.l_2<TimeInterval> depth(String cameraId, String player) {
            return archiveApi.depth(cameraId)
                    .R(g7.a_2.b())
                    .F(ArchiveResponseMapper.TIME_INTERVAL);
        }

    }

    class LayoutSource implements LayoutApi {
        private final List<Layout> layouts;

        LayoutSource() {
            // The layouts are a snapshot of entities at construction. Later syncs do not change
            // them. The result of the second pass is not kept.
            this.layouts = K0.l_2.r(entities).e(EntityFilter.MONITOR_ENTITY).l(EntityLayoutMapper.regionIdPresence).C();
            K0.l_2.r(entities)
                    .e(EntityRegionCheck.cameraTypeExact)
                    .e(EntityCheck.notHiddenCheck)
                    .h(new ClusterItemBase(this, 0));
        }

        @Override
        public H6.l_2<Layout> layouts() {
            return H6.l_2.A(this.layouts);
        }

        @Override
        public H6.l_2<Camera> getLayoutCamera(String layoutId) {
            final K0.k_2 opt = K0.l_2.r(this.layouts)
                    .e(new IdFilter(layoutId, 5))
                    .f();
            // An unknown layout id returns v_2.k instead of throwing.
            if (!opt.d()) {
                return (H6.l_2<Camera>) (H6.l_2) v_2.k;
            }
            return H6.l_2.A(((Layout) opt.b()).getCameras());
        }

        public static Layout findLayout(LayoutSource source, String id) {
            return (Layout) K0.l_2.r(source.layouts)
                    .e(new IdFilter(id, 6))
                    .f()
                    .i(MicIdMapper.micIdSupplier);
        }
    }
}
