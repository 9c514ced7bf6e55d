/*
 * Connects the client to one server and offers its features through the ServerClient getters,
 * backed by services the constructor obtains from the ServerApiClient. The public entities list
 * holds the session's configuration: camera, microphone, speaker, layout, name and stream-type
 * lookups all read whatever list is in the field when they run. CameraSource.syncSources loads the
 * object list, from the stored copy or from the server, and passes it through EntityTransform and
 * ConfigLoadCallback steps bound to this session. reconnect and isActive both run that sync.
 */
package app.entity.filter;

import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty;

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

import okhttp3.ResponseBody;

import io.reactivex.rxjava3.internal.operators.single.SingleDoOnError;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleNever;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class IntellectSession implements ServerClient, TelemetryService.SessionProvider {
    Server server;
    boolean verbose;
    /**
     * Starts as an immutable empty list, so lookups find nothing until it is replaced.
     * getDefaultCamera also treats null as empty.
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
    /**
     * Stored copy of the entity list under configDir, read per server by syncSources and
     * getCameras2.
     */
    final ConfigStore<List<Entity>> entityCache;
    LocationParser locationParser;
    /**
     * The location parser, under the name the entity steps use.
     */
    LocationParser buffer;
    Map<String, Location> locations;

    public IntellectSession(Server server, ServerApiClient apiFactory, String configDir, boolean chatty) {
        new ArrayList<>();
        locationParser = new LocationParser();
        buffer = locationParser;
        locations = new HashMap<>();
        this.server = server;
        this.verbose = chatty;
        this.apiFactory = apiFactory;
        // Configuration, actions and push use JSON conversion, the building-plan service uses
        // scalar conversion, and archive, telemetry and audio use XML. The helpers built below
        // take configApi, buildingPlanApi and telemetryApi, so these assignments come first.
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
        // TelemetryService also receives this session as its SessionProvider, and getCameraControl
        // returns this same instance.
        this.telemetrySource = new TelemetryService(telemetryApi, this);
        this.planSource = new PlanRepository(configApi, this.buildingPlanApi);
    }

    @Override
    public Server getServer() {
        return this.server;
    }

    @Override
    public List<Entity> getEntities() {
        return this.entities;
    }

    @Override
    public PushApi getPush() {
        // Each call builds a new wrapper. Every push request is subscribed on the IO scheduler so
        // the network call leaves the subscriber's thread.
        return new PushApi() {
            @Override
            public io.reactivex.rxjava3.core.Completable clear(PushClear body) {
                return pushApi.clear(body).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Completable register(PushRegistration body) {
                return pushApi.register(body).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Completable snooze(PushSnooze body) {
                return pushApi.snooze(body).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Completable test(PushTest body) {
                return pushApi.test(body).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public io.reactivex.rxjava3.core.Single<retrofit2.adapter.rxjava3.Result<ResponseBody>> unregister(String pushToken) {
                return pushApi.unregister(pushToken).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }
        };
    }

    @Override
    public AudioApi getAudio(String streams) {
        return new AudioStreamSource(streams);
    }

    /**
     * Host statistics, alarms, search, media exports and camera states are not offered for this
     * server type, and each of these getters returns an empty Optional.
     */
    @Override
    public com.annimon.stream.Optional<HostApi> getHostStats() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public com.annimon.stream.Optional<AlarmQuery> getAlarms() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public com.annimon.stream.Optional<SearchApi> getSearch() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public com.annimon.stream.Optional<MediaExportApi> getMediaExports() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public com.annimon.stream.Optional<CameraStatesApi> getCameraStates() {
        return com.annimon.stream.Optional.empty();
    }

    @Override
    public EventQuery events() {
        return new EventContext();
    }

    class EventContext implements EventQuery {
        final IntellectSession session = IntellectSession.this;

        @Override
        public io.reactivex.rxjava3.core.Single<List<AlarmEvent>> queryAlarmEvents(String archiveId, String entityId, long dateFrom, long dateTo, int timeout, int eventsCount) {
            // Taking the max and min lets callers pass the range in either order: for 5000 and
            // 2000, the events call gets 5000 as its first date and 2000 as its second.
            IntellectDateTime maxDate = new IntellectDateTime(Math.max(dateFrom, dateTo));
            IntellectDateTime minDate = new IntellectDateTime(Math.min(dateFrom, dateTo));
            // Each returned event becomes an AlarmEvent through ResultMapper kind 0, then passes
            // IdFilter on the archive id and IdFilter on the entity id before the survivors are
            // collected.
            return configApi.events(maxDate, minDate, eventsCount)
                    .flatMapIterable(GeoSource.EVENT_LIST)
                    .map(new ResultMapper(this))
                    .filter(new IdFilter(archiveId, 0))
                    .filter(new IdFilter(entityId, 1))
                    .toList();
        }
    }

    class AudioStreamSource implements AudioApi {
        /**
         * The stream id given at construction. microphone and getAudioSources hand this object to
         * IdEqualsFilter when they search the entity list.
         */
        String streamId;

        public AudioStreamSource(String streamId) {
            this.streamId = streamId;
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<AudioFrame> getAudioFrame(String micId) {
            // flatMap with delayErrors false and unbounded concurrency merges each response's
            // frames as they arrive, and the first error ends the stream.
            // EntityLayoutMapper.audioTypeFilter then selects the frames and
            // StateResponseMapper.AUDIO_FRAME_OF converts them.
            io.reactivex.rxjava3.core.Observable frames = audioApi.liveIn(micId)
                    .flatMap(ArchiveResponseMapper.BODY_OF, false, Integer.MAX_VALUE)
                    .filter(EntityLayoutMapper.audioTypeFilter);
            return new ObservableMap<>(frames, StateResponseMapper.AUDIO_FRAME_OF);
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<AudioFrame> getAudioFrames(String audioId, long millisBeginUtc, long millisEndUtc) {
            // The UTC millisecond bounds become IntellectDateTime values. Only multipart parts
            // whose media type is audio pass EntityFilter.AUDIO_VIEW before being mapped to
            // AudioFrame.
            io.reactivex.rxjava3.core.Observable frames = audioApi.arcIn(audioId, new IntellectDateTime(millisBeginUtc), new IntellectDateTime(millisEndUtc))
                    .flatMap(ApiResponseMapper.PARSED_BODY, false, Integer.MAX_VALUE)
                    .filter(EntityFilter.AUDIO_VIEW);
            return new ObservableMap<>(frames, EntityResponseMapper.AUDIO_FRAME);
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<ResponseBody> getAudioInfo(String cameraId) {
            // Subscribers get an immediate completion with no items.
            return (io.reactivex.rxjava3.core.Observable<ResponseBody>) (io.reactivex.rxjava3.core.Observable) ObservableEmpty.INSTANCE;
        }

        @Override
        public com.annimon.stream.Optional<String> microphone() {
            return com.annimon.stream.Stream.of(entities)
                    .filter(EntityRegionCheck.cameraTypeIgnoreCase)
                    .filter(new IdEqualsFilter(this, 1))
                    .filter(EntityCheck.micIdPresent)
                    .map(MicIdMapper.micIdMapper)
                    .findFirst();
        }

        @Override
        public com.annimon.stream.Optional<String> getAudioSources() {
            return com.annimon.stream.Stream.of(entities)
                    .filter(EntityLayoutMapper.cameraTypeFilter)
                    .filter(new IdEqualsFilter(this, 0))
                    .filter(EntityRegionCheck.speakerPresent)
                    .map(EntityCheck.speakerIdMapper)
                    .findFirst();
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
                // An empty login or password is replaced by the literal "fake", so the URL always
                // carries user info.
                String name = server.getUserInfoLogin().isEmpty() ? "fake" : server.getUserInfoLogin();
                String password = !server.getUserInfoPassword().isEmpty() ? server.getUserInfoPassword() : "fake";
                String cameraId = extractId(id);
                okhttp3.HttpUrl.Builder builder = new okhttp3.HttpUrl.Builder();
                // Scheme and host come from the server URL, but the port is the streaming port:
                // 554 unless loadStreamingServer changed it.
                builder.scheme(server.getUrl().scheme());
                builder.host(server.getUrl().host());
                builder.port(cameraSource.getPort());
                builder.username(name);
                builder.password(password);
                builder.addPathSegment(cameraId);
                com.annimon.stream.Optional<String> audioIds = new AudioStreamSource(id).microphone();
                boolean supportsMic = server.isVersionGreaterOrEqualTo("4.11.0.0");
                if (audioIds.isPresent() && supportsMic) {
                    String micId = extractId(audioIds.get());
                    if (!micId.isEmpty()) {
                        builder.addQueryParameter("mic_id", micId);
                    }
                }
                // Replacing "http" turns an http or https scheme into rtsp or rtsps. Decoding
                // "%2F" back to "/" keeps a segment that contains slashes as a multi-segment path.
                return builder.toString()
                        .replace("http", "rtsp")
                        .replace("%2F", "/");
            }

            // ids look like "prefix:id"; anything else yields an empty id
            private String extractId(String id) {
                try {
                    // split(":") takes the second field, so "a:b:c" yields "b". A null id raises
                    // an exception inside the try and also yields "".
                    return id.split(":")[1];
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public String buildSnapshotUrl(String date) {
                // The date goes through addPathSegment, so the builder percent-encodes it.
                return server.getUrl().newBuilder().addPathSegment("archive").addPathSegment("media").addPathSegment("time-on").addPathSegment(date)
                        .build().toString();
            }

            @Override
            public String buildArchiveUrl(String date, String itemId) {
                // itemId goes in with addEncodedPathSegment and must already be URL-encoded, while
                // the builder encodes date itself.
                return server.getUrl().newBuilder().addPathSegment("archive").addPathSegment("media").addEncodedPathSegment(itemId).addPathSegment("time-on").addPathSegment(date)
                        .build().toString();
            }

            @Override
            public String buildExportUrl(String cameraId, String archiveId, String format, long beginTime, float scale) {
                String name = server.getUserInfoLogin().isEmpty() ? "fake" : server.getUserInfoLogin();
                String password = !server.getUserInfoPassword().isEmpty() ? server.getUserInfoPassword() : "fake";
                String camId = extractId(cameraId);
                okhttp3.HttpUrl.Builder builder = new okhttp3.HttpUrl.Builder();
                builder.scheme(server.getUrl().scheme());
                builder.host(server.getUrl().host());
                builder.port(cameraSource.getPort());
                builder.username(name);
                builder.password(password);
                builder.addPathSegment("archive");
                builder.addQueryParameter("id", camId);
                // The scale is truncated toward zero: 2.9 gives z=2 and 0.5 gives z=0.
                builder.addQueryParameter("z", String.valueOf((int) scale));
                builder.addEncodedQueryParameter("time_begin", new IntellectDateTime(beginTime).forRtspArchive());
                // The window runs from beginTime to the clock at the moment the URL is built. Both
                // ends are formatted by forRtspArchive and added as already encoded.
                builder.addEncodedQueryParameter("time_end", new IntellectDateTime(System.currentTimeMillis()).forRtspArchive());
                return builder.toString()
                        .replace("http", "rtsp")
                        .replace("%2F", "/");
            }
        };
    }

    @Override
    public com.annimon.stream.Optional<IntellectMapApi> getIntellectMaps() {
        // Building-plan support is always present, backed by the PlanRepository built in the
        // constructor.
        return com.annimon.stream.Optional.of(planSource);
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
    public com.annimon.stream.Optional<LayoutApi> layouts() {
        // The constructor sets neither layoutSource nor cameraFeed, so these Optionals stay empty
        // until those fields are assigned.
        return com.annimon.stream.Optional.ofNullable(this.layoutSource);
    }

    @Override
    public com.annimon.stream.Optional<PersonApi> getFaces() {
        return com.annimon.stream.Optional.ofNullable(this.cameraFeed);
    }

    @Override
    public MacroApi getMacros() {
        return new MacroApi() {
            @Override
            public io.reactivex.rxjava3.core.Observable<MacroAction> getMacroActions(boolean shortView) {
                return actionsApi.macroActions().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .flatMap(ApiResponseMapper.LIST, false, Integer.MAX_VALUE)
                        .filter(EntityFilter.VISIBLE_ACTION)
                        .map(EntityResponseMapper.ACTION);
            }

            @Override
            public io.reactivex.rxjava3.core.Single<Boolean> executeAction(String actionId) {
                // singleOrError requires exactly one mapped item: an empty response fails with
                // NoSuchElementException and a multi-item one with IllegalArgumentException.
                return new ObservableMap<>(actionsApi.executeMacro(actionId, "").subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()), StateResponseMapper.SUCCESS_CODE)
                        .singleOrError();
            }

            @Override
            public io.reactivex.rxjava3.core.Completable sendBarcode(String targetId, String guid) {
                return actionsApi.barcode(new Barcode(targetId, guid))
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            }

            @Override
            public com.annimon.stream.Optional<IntellectActionApi> getIntellectSources() {
                return com.annimon.stream.Optional.of(actionSource);
            }
        };
    }

    @Override
    public VideoFrameApi openVideoStream(String cameraId) {
        // Keys the video source on the camera id, while openVideo keys it on the archive URL. Both
        // use the XML archive service.
        return new ArchiveVideoSource(archiveApi, cameraId);
    }

    @Override
    public GroupTree getGroups() {
        // The constructor does not set rootNode, so this returns null until the field is assigned.
        return this.rootNode;
    }

    @Override
    public VideoFrameApi openVideo(String archiveUrl, String cameraId) {
        return new ArchiveVideoSource(archiveApi, archiveUrl);
    }

    //region ======================= Connection =============================
    @Override
    public io.reactivex.rxjava3.core.Single<ServerClient> reconnect() {
        // isAvailable runs a sync that may answer from the stored configuration before the server
        // replies.
        io.reactivex.rxjava3.core.Single available = this.cameraSource.isAvailable();
        // log success and failure, then hand back this session
        SingleDoOnSuccess onConnected = new SingleDoOnSuccess<>(available, new StatusConsumer(this, 0));
        // doOnError only observes the failure, so the error still reaches the subscriber after the
        // StatusConsumer step.
        SingleDoOnError onFailed = new SingleDoOnError<>(onConnected, new StatusConsumer(this, 1));
        // ResultMapper kind 3 discards the Boolean and emits this session, which gives the
        // Single<ServerClient> result.
        return new io.reactivex.rxjava3.internal.operators.single.SingleMap<>(onFailed, new ResultMapper(this));
    }

    public static void logConnected(IntellectSession that, Boolean resultCode) {
        that.log.info("Connected to " + that.server.getId() + ". " + that.server.getName());
    }

    public static void logConnectionFailed(IntellectSession that, Throwable e) {
        that.log.info("Failed Connection to" + that.server.getId() + ". " + that.server.getName());
    }
    //endregion

    class CameraSource implements ServerInfoApi {

        final IntellectSession session = IntellectSession.this;

        /**
         * 554 is the standard RTSP port. loadStreamingServer may replace it, and getPort hands it
         * to the URL builder.
         */
        private int streamPort = 554;
        /**
         * External ids of the cameras a streaming server lists. matchesEntity checks an entity's
         * extId against this list.
         */
        private List<String> streamCameras = new ArrayList<>();

        public static boolean matchesEntity(final CameraSource ent, Entity entity) {
            return ent.streamCameras.contains(entity.extId);
        }

        // a streaming server entity lists its cameras and may override the RTSP port
        public static void loadStreamingServer(final CameraSource that, Entity camera) {
            // Entities of any other type leave both fields unchanged.
            if ("STREAMING_SERVER".equals(camera.type)) {
                try {
                    // "a;;b" splits into "a", "" and "b" before EntityRegionCheck.stringNonEmpty
                    // filters them. If the split throws, for example on null cams, the stack trace
                    // is printed and the previous list is kept.
                    that.streamCameras = com.annimon.stream.Stream.of(camera.cams.split(";")).filter(EntityRegionCheck.stringNonEmpty).toList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing port keeps the current value, so 554 or an earlier override stays in
                // place.
                Integer port = camera.port;
                if (port != null) {
                    that.streamPort = port;
                }
            }
        }

        @Override
        public io.reactivex.rxjava3.core.Single<Boolean> isAvailable() {
            // TRUE lets the stored configuration race the server's object list.
            return syncSources(Boolean.TRUE);
        }

        @Override
        public io.reactivex.rxjava3.core.Single<ServerVersion> version() {
            return configApi.versionRaw().map(ArchiveResponseMapper.SERVER_VERSION).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }

        @Override
        public io.reactivex.rxjava3.core.Completable checkAuth() {
            return configApi.checkAuth().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }

        @Override
        public io.reactivex.rxjava3.core.Single<Boolean> isActive() {
            // The hash of the list before the sync is handed to ReconnectCheck together with the
            // result of a server-only sync.
            int configHash = entities.hashCode();
            log.info("RECONNECT. Config hash=" + configHash);
            return syncSources(Boolean.FALSE).map(new ReconnectCheck(this, configHash));
        }

        @Override
        public io.reactivex.rxjava3.core.Single<Long> getTotalSpace() {
            // Makes the version request and maps the response with DATE_HEADER.
            return configApi.versionRaw().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .map(ApiResponseMapper.DATE_HEADER);
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<Camera> getDefaultCamera() {
            // Reads the entities field at call time, and fromIterable iterates that list when
            // subscribed.
            if (entities == null || entities.size() == 0) {
                return (io.reactivex.rxjava3.core.Observable<Camera>) (io.reactivex.rxjava3.core.Observable) ObservableEmpty.INSTANCE;
            } else {
                // Only entities passing cameraTypeCheck are sorted in server order by
                // CameraComparator and turned into Camera objects by EntityTransform kind 0.
                return io.reactivex.rxjava3.core.Observable.fromIterable(entities)
                        .filter(EntityCheck.cameraTypeCheck)
                        .sorted(new CameraComparator(Sorting.Cameras.Server))
                        .map(new EntityTransform(this, 0));
            }
        }

        /**
         * The cameras as the callers name them (ClientMapper's "client.configuration() …
         * .firstOrError()" runs getDefaultCamera on this kind): the synced entities, with the
         * coordinates taken out of their names, not the stored copy that getCameras2 reads.
         */
        @Override
        public io.reactivex.rxjava3.core.Observable<Camera> cameras() {
            return getDefaultCamera();
        }

        @Override
        public io.reactivex.rxjava3.core.Single<List<Camera>> getCameras2() {
            // Reads the stored list rather than the live field. Any error, a read failure
            // included, becomes an empty list.
            return entityCache.readConfig(server)
                    .flatMapObservable(EntityResponseMapper.LIST_WRAP)
                    .filter(EntityRegionCheck.cameraTypeCheck)
                    .map(GeoSource.TO_CAMERA)
                    .toList()
                    .onErrorReturnItem(Collections.emptyList());
        }

        @Override
        public io.reactivex.rxjava3.core.Single<List<PersonDetail>> getPersonDetails() {
            return configApi.persons().toObservable()
                    .flatMapIterable(ArchiveResponseMapper.IDENTITY_LIST)
                    .map(EntityResponseMapper.PERSON)
                    .toList()
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<VideoStreamInfo> getStreamInfo(String streamId) {
            // An entity found by IdFilter kind 3 and accepted by EntityFilter2 makes the stream
            // RTSP, and otherwise it is reported as MJPEG.
            boolean isR2 = com.annimon.stream.Stream.of(entities)
                    .filter(new IdFilter(streamId, 3))
                    .filter(new EntityFilter2(this))
                    .findFirst()
                    .isPresent();
            Statistic.StreamType selectedType = isR2 ? Statistic.StreamType.RTSP : Statistic.StreamType.MJPEG;
            // Emits one VideoStreamInfo, built from Statistic.makeFake with the chosen type and 0.
            return io.reactivex.rxjava3.core.Observable.just(VideoStreamInfo.create(streamId, Statistic.makeFake(selectedType, 0)));
        }

        @Override
        public io.reactivex.rxjava3.core.Single<Camera> getCamera(String id) {
            // firstOrError fails with NoSuchElementException when no camera passes the id filter.
            return getDefaultCamera()
                    .filter(new IdFilter(id, 2))
                    .firstOrError();
        }

        @Override
        public String getNameById(String id) {
            // EntityFilter.CAM_ENTITY is used here as a Function, and its apply returns the name
            // whatever the kind. With no match, the value comes from
            // EntityLayoutMapper.regionIdBlankFilter.
            return (String) com.annimon.stream.Stream.of(entities)
                    .filter(new IdFilter(id, 4))
                    .map(EntityFilter.CAM_ENTITY)
                    .findFirst()
                    .orElseGet(EntityLayoutMapper.regionIdBlankFilter);
        }

        @Override
        public int getPort() {
            return streamPort;
        }

        io.reactivex.rxjava3.core.Single<List<Entity>> fetchObjects() {
            // Callback kinds 5 and 6 observe the server's object list or its error without
            // replacing it.
            return configApi.objects()
                    .doOnSuccess(new ConfigLoadCallback(this, 5))
                    .doOnError(new ConfigLoadCallback(this, 6));
        }

        /**
         * hasCache decides whether the stored configuration is read and merged with the server's
         * object list. With FALSE, SingleNever takes the cached side's place.
         */
        public io.reactivex.rxjava3.core.Single<Boolean> syncSources(Boolean hasCache) {
            io.reactivex.rxjava3.core.Single loadCache;
            if (hasCache) {
                // read entities from cache
                io.reactivex.rxjava3.core.Maybe cached = entityCache.readConfig(server).filter(EntityCheck.listNonEmpty);
                // MaybeToSingle with a null default signals NoSuchElementException when the cache
                // is empty or rejected by listNonEmpty. onErrorResumeNext hands that error, and
                // any read error, to ApiResponseMapper.EMPTY_ON_ERROR.
                loadCache = new io.reactivex.rxjava3.internal.operators.maybe.MaybeToSingle<>(cached, null)
                        .doOnSuccess(new ConfigLoadCallback(this, 7))
                        .onErrorResumeNext(ApiResponseMapper.EMPTY_ON_ERROR);
            } else {
                // SingleNever never signals, so only the server fetch can give the first item.
                loadCache = SingleNever.INSTANCE;
            }
            // merge cached and freshly loaded entities
            return io.reactivex.rxjava3.core.Single.merge(
                    loadCache.doOnSuccess(new ConfigLoadCallback(this, 0)),
                    fetchObjects().doOnSuccess(new ConfigLoadCallback(this, 1)))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .firstOrError()
                    .toObservable()
                    .flatMapIterable(ApiResponseMapper.IDENTITY)
                    .map(new EntityTransform(this, 1))
                    .doOnNext(new ConfigLoadCallback(this, 2))
                    .doOnNext(new ConfigLoadCallback(this, 3))
                    .toList()
                    .doOnSuccess(new ConfigLoadCallback(this, 4))
                    .map(new EntityTransform(this, 2));
        }
    }

    private class ActionSource implements IntellectActionApi {
        @Override
        public io.reactivex.rxjava3.core.Observable<IntellectAction> getAction(String targetId) {
            // Actions for the target are fetched on the IO scheduler, flattened, and must pass all
            // three filters below to be emitted.
            return actionsApi.objectActions(targetId)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .flatMap(ArchiveResponseMapper.LIST_SOURCE, false, Integer.MAX_VALUE)
                    .filter(EntityLayoutMapper.notSipFilter)
                    .filter(EntityRegionCheck.notMuxCheck)
                    .filter(EntityCheck.notHiddenCheck);
        }

        @Override
        public io.reactivex.rxjava3.core.Single<Boolean> executeAction(String actionId, String targetId) {
            // Sends an empty third argument, and ApiResponseMapper.SUCCESS_CODE maps the reply.
            // singleOrError requires exactly one item.
            return new ObservableMap<>(actionsApi.executeAction(actionId, targetId, "")
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()), ApiResponseMapper.SUCCESS_CODE).singleOrError();
        }
    }

    private class ArchiveIntervalSource implements ArchiveApi {
        @Override
        public io.reactivex.rxjava3.core.Single<List<Long>> getTimestamps(String cameraId, String date) {
            // SingleNever gives the subscriber neither timestamps nor an error.
            return (io.reactivex.rxjava3.core.Single<List<Long>>) (io.reactivex.rxjava3.core.Single) SingleNever.INSTANCE;
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<TimeIntervalList> getTimeIntervals(String archiveId, TimeInterval interval, int limit, TimeScale scale, String taskName) {
            // Begin and end become IntellectDateTime values, the offset argument is fixed at 0,
            // and the scale is sent in seconds. ResultMapper kind 1 wraps each Records reply with
            // the requested interval.
            return archiveApi.intervals(archiveId, new IntellectDateTime(interval.getBegin()), new IntellectDateTime(interval.getEnd()), limit, 0, scale.getSeconds())
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .map(new ResultMapper(interval));
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<TimeInterval> depth(String cameraId, String player) {
            return archiveApi.depth(cameraId)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .map(ArchiveResponseMapper.TIME_INTERVAL);
        }

    }

    class LayoutSource implements LayoutApi {
        final IntellectSession session = IntellectSession.this;
        private final List<Layout> layouts;

        /**
         * Built from the entities present at construction, so later syncs do not change these
         * layouts.
         */
        LayoutSource() {
            // MONITOR entities become layouts through EntityLayoutMapper.regionIdPresence first.
            // Only then are camera entities that have a monitor id passed one by one to
            // MonitorIdSplitter, with this object.
            this.layouts = com.annimon.stream.Stream.of(entities).filter(EntityFilter.MONITOR_ENTITY).map(EntityLayoutMapper.regionIdPresence).toList();
            com.annimon.stream.Stream.of(entities)
                    .filter(EntityRegionCheck.cameraTypeExact)
                    .filter(EntityCheck.monitorIdPresent)
                    .forEach(new MonitorIdSplitter(this, 0));
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<Layout> layouts() {
            return io.reactivex.rxjava3.core.Observable.fromIterable(this.layouts);
        }

        @Override
        public io.reactivex.rxjava3.core.Observable<Camera> getLayoutCamera(String layoutId) {
            final com.annimon.stream.Optional opt = com.annimon.stream.Stream.of(this.layouts)
                    .filter(new IdFilter(layoutId, 5))
                    .findFirst();
            // An unknown layout id returns ObservableEmpty.INSTANCE instead of throwing.
            if (!opt.isPresent()) {
                return (io.reactivex.rxjava3.core.Observable<Camera>) (io.reactivex.rxjava3.core.Observable) ObservableEmpty.INSTANCE;
            }
            return io.reactivex.rxjava3.core.Observable.fromIterable(((Layout) opt.get()).getCameras());
        }

        /**
         * When no layout matches the id, the value comes from MicIdMapper.micIdSupplier.
         */
        public static Layout findLayout(LayoutSource source, String id) {
            return (Layout) com.annimon.stream.Stream.of(source.layouts)
                    .filter(new IdFilter(id, 6))
                    .findFirst()
                    .orElseGet(MicIdMapper.micIdSupplier);
        }
    }
}
