/*
 * Entry point to one server: each getter hands out a sub-API, with the ones a server may lack
 * wrapped in Optional. connect gates on the server info's availability check, emitting this client
 * when it is available, and configuration is another name for getServerInfo.
 */
package app.server;

import com.pelrafen.an3.model.Server;

import io.reactivex.rxjava3.core.Single;

public interface ServerClient {
    Single<ServerClient> reconnect();

    /** The client once the server's configuration (its cameras) is loaded, as the widget setup chains it. */
    default Single<ServerClient> connect() {
        // A false from isAvailable becomes an IllegalStateException rather than a value, so
        // subscribers see either this client or an error.
        return getServerInfo().isAvailable().flatMap(loaded -> loaded
                ? Single.just((ServerClient) this)
                : Single.<ServerClient>error(new IllegalStateException("Server is not available")));
    }

    Server getServer();

    PushApi getPush();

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

    com.annimon.stream.Optional<AlarmQuery> getAlarms();

    com.annimon.stream.Optional<PersonApi> getFaces();

    GroupTree getGroups();

    com.annimon.stream.Optional<SearchApi> getSearch();

    VideoFrameApi openVideoStream(String str);
}
