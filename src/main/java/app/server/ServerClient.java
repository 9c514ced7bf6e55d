package app.server;

import com.pelrafen.an3.model.Server;

import io.reactivex.rxjava3.core.Single;

/**
 * One connected server, through which every API is reached. ClientAuthMapper uses
 * getServerInfo().checkAuth(); ClientMapper uses getServer() and
 * getServerInfo().getDefaultCamera().
 */
public interface ServerClient {
    Single<ServerClient> reconnect();

    /** The client once the server's configuration (its cameras) is loaded, as the widget setup chains it. */
    default Single<ServerClient> connect() {
        return getServerInfo().isAvailable().map(loaded -> this);
    }

    Server getServer();

    PushApi getPush();

    /** getPush, as the push service calls it. */
    default PushApi pushes() {
        return getPush();
    }

    AudioApi getAudio(String str);

    com.annimon.stream.Optional<HostApi> getHostStats();

    EventQuery events();

    CameraControlApi getCameraControl();

    VideoFrameApi openVideo(String str, String str2);

    UrlBuilder getUrlBuilder();

    com.annimon.stream.Optional<MediaExportApi> getMediaExports();

    com.annimon.stream.Optional<CameraStatesApi> getCameraStates();

    ArchiveApi getArchive();

    ServerInfoApi getServerInfo();

    /**
     * The server's configuration: its cameras, settings and version (the same as getServerInfo).
     */
    default ServerInfoApi configuration() {
        return getServerInfo();
    }

    com.annimon.stream.Optional<LayoutApi> layouts();

    com.annimon.stream.Optional<IntellectMapApi> getIntellectMaps();

    MacroApi getMacros();

    /**
     * The server's macros (the same as getMacros).
     */
    default MacroApi actions() {
        return getMacros();
    }

    com.annimon.stream.Optional<AlarmQuery> getAlarms();

    com.annimon.stream.Optional<PersonApi> getFaces();

    GroupTree getGroups();

    com.annimon.stream.Optional<SearchApi> getSearch();

    VideoFrameApi openVideoStream(String str);

    /**
     * Same as openVideoStream: the live frames of a camera.
     */
    default VideoFrameApi getCamera(String cameraId) {
        return openVideoStream(cameraId);
    }

    /**
     * Same as openVideoStream: the frames of a camera or of one of its streams.
     */
    default VideoFrameApi video(String id) {
        return openVideoStream(id);
    }

    /**
     * Same as getAudio.
     */
    default AudioApi audio(String id) {
        return getAudio(id);
    }

    /**
     * The server's camera groups (the same as getGroups).
     */
    default GroupTree groups() {
        return getGroups();
    }

    /* The names the event preview (AlarmPreviewPresenter) reaches these by. */

    /** The server's cameras (getServerInfo), where a camera is looked up by id. */
    default ServerInfoApi cameras() {
        return getServerInfo();
    }

    default com.annimon.stream.Optional<IntellectMapApi> getMapFeature() {
        return getIntellectMaps();
    }

    /** Same as openVideoStream; its getFrame gives the picture of a camera at a time. */
    default VideoFrameApi snapshots(String id) {
        return openVideoStream(id);
    }

    default ArchiveApi archive() {
        return getArchive();
    }
}
