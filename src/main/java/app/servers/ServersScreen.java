/*
 * Describes what the servers presenter can ask of its screen: the server list, connection
 * progress, cloud state and the cameras of each server. Only the last two members report state
 * back.
 */
package app.servers;

import android.graphics.Bitmap;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Server;

import java.util.List;

import app.mvp.MvpView;

public interface ServersScreen extends MvpView {

    void setAvatarIcon(Bitmap icon);

    void showServers(List<? extends Server> serverList);

    void setCloudEnabled(boolean cloudEnabled);

    void onServerConnected(String serverName);

    void showConnecting(String serverName);

    void requestConfigImport();

    void hideRefreshing();

    void showVersion(String version);

    void showConnectionFailed(Throwable it);

    void setCloudAuthorizedIcon(boolean authorized);

    /**
     * Completion means the user accepted the new address. An error makes the presenter report the
     * original connection failure instead.
     */
    io.reactivex.rxjava3.core.Completable createServerConnection(String serverName, String serverUrl);

    void onCamerasLoaded(Server server, List<? extends Camera> cameraNames);

    /** Kept while the screen waits for the cloud login it opened. */
    void setCloudLoginPending(boolean pending);

    boolean isCloudLoginPending();

}
