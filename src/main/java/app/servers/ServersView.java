package app.servers;

import app.mvp.Presenter;
import app.mvp.Searchable;

/**
 * Actions the servers screen calls on its presenter, implemented by ServersPresenter.
 */
public interface ServersView extends Presenter<ServersScreen>, Searchable {

    void filterServers();

    void refreshCloudServers();

    void connectToServer(long serverId);

    void retryConnection();

    void checkLocalServersStatus();

    void cancelConnection();

    void connectLastServer();

    void addLocalServer(String url);

    /** Shows the stored servers under the current query and checks the local ones again. */
    default void loadServers() {
        filterServers();
        checkLocalServersStatus();
    }

    default void reload() {
        loadServers();
    }

    /** The swipe refresh of the local list. */
    default void refresh() {
        loadServers();
    }

    /** The swipe refresh of the cloud servers. */
    default void refreshCloud() {
        refreshCloudServers();
    }

    default void openServer(long serverId) {
        connectToServer(serverId);
    }

    /** Connects to the last server when autoconnect is on. */
    default void openDefault() {
        connectLastServer();
    }

    default void search(String query) {
        setSearchQuery(query);
    }

    default void clearSearch() {
        clearSearchQuery();
    }

    /** Saves the server of an updated connection-settings address. */
    default void applyConnectionSettings(String preparedUrl) {
        addLocalServer(preparedUrl);
    }

}
