/*
 * Declares the presenter operations for event update settings: choosing a server, reading back the
 * stored period, type and source filters, and saving new values.
 */
package app.eventsettings;

import com.pelrafen.an3.model.Server;

import app.mvp.Presenter;

import java.util.List;

public interface EventSettingsPresenter extends Presenter<EventSettingsView> {
    void loadServers();

    void setServer(Server server);

    void refreshPeriod();

    void refreshEventTypes();

    void refreshSources();

    void updateEventTypes(List<Integer> eventTypeIndexes);

    void updateSourceIds(List<String> cameraIds);

    void updatePeriod(int sec);
}
