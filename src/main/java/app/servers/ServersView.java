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

}
