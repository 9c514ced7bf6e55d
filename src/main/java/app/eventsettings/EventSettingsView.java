/*
 * Declares what the event settings screen must display: the server list and chosen name,
 * connection progress and errors, filter counts, selectable cameras and event types, polling
 * period and updater state.
 */
package app.eventsettings;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;

import app.ui.base.Dismissible;

import app.mvp.MvpView;

import java.util.List;

public interface EventSettingsView extends MvpView, Dismissible {
    void onCamerasLoaded();

    void setServerName(String serverName);

    void showServers(List<? extends Server> servers);

    void showConnecting();

    /**
     * The connection to the chosen server failed.
     */
    void showConnectionError();

    void showSourceCount(int count);

    void showEventTypeCount(int count);

    /**
     * selectedIndexes are positions within cameras, not camera ids.
     */
    void showSourceCameras(List<? extends Camera> cameras, List<Integer> selectedIndexes);

    void showEventTypes(ServerKind kind, List<Integer> selectedIndexes);

    void showStoredPeriod(int sec);

    void showPeriod(int sec);

    void setUpdaterRunning(boolean running);

    void setAxxonNextMode(boolean showAxxonFilter);
}
