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

    Server getServer();

    PushApi getPush();

    AudioApi getAudio(String str);

    K0.k_2<HostApi> getHostStats();

    EventQuery events();

    CameraControlApi getCameraControl();

    VideoFrameApi openVideo(String str, String str2);

    UrlBuilder getUrlBuilder();

    K0.k_2<MediaExportApi> getMediaExports();

    K0.k_2<CameraStatesApi> getCameraStates();

    ArchiveApi getArchive();

    ServerInfoApi getServerInfo();

    K0.k_2<LayoutApi> layouts();

    K0.k_2<IntellectMapApi> getIntellectMaps();

    MacroApi getMacros();

    K0.k_2<AlarmQuery> getAlarms();

    K0.k_2<PersonApi> getFaces();

    GroupTree getGroups();

    K0.k_2<SearchApi> getSearch();

    VideoFrameApi openVideoStream(String str);
}
