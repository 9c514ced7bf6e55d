/*
 * Contract for the screen that the presenter side drives: camera counts, camera and host lists,
 * loading and busy flags, server info, webserver statistics, licenses, action completion, closing
 * and a time range.
 */
package app.camerastate;

import com.pelrafen.an3.model.CameraStateItem;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.axxonnext.ServerVersion;
import com.pelrafen.an3.model.axxonnext.WebserverStatistic;
import com.pelrafen.an3.model.axxonnext.cloud.KeysResponse;

import java.util.List;

import app.mvp.MvpView;

public interface HostView extends MvpView {

    /**
     * DispatchConsumer passes the same value for both arguments.
     */
    void setCounts(int totalCameras, int configuredCameras);

    void setRefreshRate(long refreshRate);

    void showCameras(List<? extends CameraStateItem> cameras);

    void showHosts(List<HostInfo> hosts);

    void setLoading(boolean loading);

    void setBusy(boolean busy);

    void showServerInfo(Server server, ServerVersion serverVersion);

    void showWebserverStatistic(WebserverStatistic statistic);

    void showLicenses(List<? extends KeysResponse.License> licenses);

    void onActionCompleted(SubscriptionAction action);

    void close();

    void showTimeRange(long from, long to);
}
