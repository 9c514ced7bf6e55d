package app.servers;

import app.map.ServerStepFunction;

import app.presenter.BasePresenter;

import app.server.ClientFactory;
import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import app.format.AnalyticsTracker;
import app.format.BrandFlags;

import app.media.ApiConnectException;

import app.rx.RxUtils;

import com.pelrafen.an3.App;
import com.pelrafen.an3.api.cloud.AxxonCloudService;
import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.utils.Prefs;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Presenter of the servers screen
 */

public final class ServersPresenter extends BasePresenter<ServersScreen> implements ServersView {

    private final ClientFactory clientBuilder;

    private final ClientHolder clientHolder;

    public ServerClient client;

    private final CloudService cloudClient;

    private boolean authorized;

    private final AnalyticsTracker analytics;

    private final Repository db;

    private String searchQuery;

    private I6.a_2 checkSubscriptions;

    private final Prefs prefs;

    /**
     * -1 means nothing to retry; set when a connection starts and reset on success.
     */
    private long pendingServerId;

    private I6.c_2 connectionDisposable;

    public ServersPresenter(ClientFactory clientBuilder,
                            ClientHolder clientHolder,
                            CloudService cloudClient,
                            Repository db,
                            Prefs prefs,
                            AnalyticsTracker analytics) {
        this.clientBuilder = clientBuilder;
        this.clientHolder = clientHolder;
        this.cloudClient = cloudClient;
        this.db = db;
        this.prefs = prefs;
        this.analytics = analytics;

        pendingServerId = -1;
        // cancelConnection disposes this field even if no connection was ever started.
        connectionDisposable = M6.b_2.INSTANCE;
        searchQuery = "";
        checkSubscriptions = new I6.a_2();
    }

    @Override
    public void start() {
        super.start();
        filterServers();
        // On success onAuthorizationChecked also refreshes the cloud server list; on failure cloud
        // servers are not refreshed.
        var update = RxUtils.observeOnMainSingle(cloudClient.checkAuthorized()).x(this::onAuthorizationChecked,
                this::onCloudAuthFailed);
        addSubscription(update);

        var serversView = getView();

        if (serversView != null) {
            serversView.setCloudEnabled(true);
        }

        final var version = "master";
        var versionText = O8.i_2.q(version, "master", true) ? "" : version;
        serversView = this.getView();

        if (serversView != null) {
            serversView.showVersion(versionText);
        }

        // The import prompt is asked at most once: the flag is saved even when no screen is
        // attached.
        if (!prefs.isServersAskedFromOldApp() && BrandFlags.INSTANCE.getAxxonBrand()) {
            serversView = this.getView();

            if (serversView != null) {
                serversView.requestConfigImport();
            }

            prefs.setServersAskedFromOldApp(true);
        }

        var app = App.getInstance();

        if (app != null) {
            app.setTransportFlag(true);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void filterServers() {
        // Reads the repository on every call, so new or synced servers appear under the current
        // query.
        var filteredServers = db.getServers()
                .stream()
                .filter(it -> O8.i_2.A(searchQuery) || O8.i_2.q(it.getName(), searchQuery, true))
                .collect(Collectors.toList());
        var servers = getView();

        if (servers != null) {
            servers.showServers(filteredServers);
        }
    }

    @Override
    public void setSearchQuery(String query) {
        searchQuery = query;
        filterServers();
    }

    @Override
    public void refreshCloudServers() {
        H9.a_2.a.h("refreshCloudServers..");
        // Success and failure both stop the refresh indicator and redraw the list; only success
        // syncs cloud servers into the repository.
        var subscription = RxUtils.observeOnMainSingle(((AxxonCloudService.Domains) cloudClient.domains())
                .fetchServers())
                .x(cloudServers -> {
                            H9.a_2.a.h("loaded cloud servers: " + cloudServers.size() + " ");
                            db.syncCloudServers(cloudServers);
                            var uiScreen = getView();
                            if (uiScreen != null) {
                                uiScreen.hideRefreshing();
                            }
                            filterServers();
                        },
                        throwable -> {
                            var uiScreen = getView();
                            if (uiScreen != null) {
                                uiScreen.hideRefreshing();
                            }
                            filterServers();
                        }
                );
        addSubscription(subscription);
    }

    @Override
    public void connectToServer(long serverId) {
        // Set before the lookup, so retryConnection tries this id again even if the lookup failed.
        pendingServerId = serverId;
        Server server;

        try {
            server = db.getServer(serverId);
        } catch (Exception e) {
            // An unknown id ends the attempt without any message on the screen.
            return;
        }

        var view = getView();

        if (view != null) {
            view.showConnecting(server.getName());
        }

        checkSubscriptions.d();
        // clientConnectionSuccess reads the client stored here through getClient, which throws if
        // it was never set.
        var singleTask = testConnectionInternal(server)
                .k(it -> client = it)
                .n(ClientConnectedFunction.INSTANCE)
                .z(g7.a_2.b());
        var subscription = RxUtils.observeOnMainSingle(singleTask).x(this::clientConnectionSuccess,
                this::clientConnectionFail);
        addSubscription(subscription);
        // Only the latest attempt is kept, so cancelConnection cancels the most recent one.
        this.connectionDisposable = subscription;
    }

    private void clientConnectionFail(Throwable throwable) {
        var screen = getView();

        if (screen != null) {
            screen.showConnectionFailed(throwable);
        }
    }

    @Override
    public void retryConnection() {
        if (pendingServerId != -1) {
            connectToServer(pendingServerId);
        }
    }

    /**
     * Clears servers search query
     */
    @Override
    public void clearSearchQuery() {
        setSearchQuery("");
    }

    /**
     * Cancels the server connection in progress
     */
    @Override
    public void cancelConnection() {
        connectionDisposable.dispose();
    }

    @Override
    public void connectLastServer() {
        if (prefs.isAutoconnect()) {
            try {
                connectToServer(prefs.getLastConnectedServerId());
            } catch (Exception e) {
                H9.a_2.a.c("unable to connect last server");
            }
        }
    }

    /**
     * Saves a local server with the given url
     *
     * @param url server address
     */
    @Override
    public void addLocalServer(String url) {
        final var server = Server.createLocal(Server.INVALID_ID, url);
        db.saveServer(server);
        filterServers();
    }

    private void clientConnectionSuccess(Boolean success) {
        H9.a_2.a.h("CONNECTION SUCCESSFUL 2");
        // Cleared so retryConnection does nothing after a successful connection.
        pendingServerId = -1;
        clientHolder.setClient(getClient());
        // Read again by connectLastServer when autoconnect is on.
        prefs.setLastConnectedServerId(getClient().getServer().getId());
        var view = getView();

        if (view != null) {
            view.onServerConnected(getClient().getServer().getName());
        }

        analytics.logConnectServer(getClient());
    }

    private H6.s_2<ServerClient> testConnectionInternal(final Server server) {
        if (server.getUrl() == null) {
            // A server without a url fails with reason 4 and no client is created.
            return H6.s_2.l(new ApiConnectException(4));
        }

        H6.s_2<ServerClient> clientTask = clientBuilder.createClientAsync(server);
        Objects.requireNonNull(clientTask);
        // The created client's server is saved; errors go to handleConnectionError.
        return new V6.p_2<>(
                new V6.i_2<>(clientTask, (ServerClient it) -> db.saveServer(it.getServer())),
                (Throwable it) -> handleConnectionError(server, it));
    }

    /**
     * On an error that carries a new server address, updates the server (directly or after the user
     * confirms) and connects again; other errors are passed on
     */
    private H6.s_2<ServerClient> handleConnectionError(final Server server, final Throwable error) {
        if (error instanceof ApiConnectException) {
            var connectError = (ApiConnectException) error;

            // Reason 3 carries the new address in connectError.url; the updated server is saved
            // and tested again.
            if (connectError.reason == 3) {
                final String url = connectError.url;
                final H6.s_2<ServerClient> updateServerAction = new V6.j_2<>(
                        new V6.i_2<>(
                                new V6.l_2<>(H6.s_2.q(Boolean.TRUE), new ServerStepFunction(url, server)),
                                (Server it) -> db.saveServer(it)),
                        (Server it) -> testConnectionInternal(it));

                // With automatic redirect on, the server is updated without asking the user.
                if (prefs.isAutoRedirectHttpToHttps()) {
                    return updateServerAction;
                }

                H6.a_2 confirmation = getView().createServerConnection(server.getName(), url);
                Objects.requireNonNull(confirmation);
                // If the user's confirmation fails, the original connection error is reported, not
                // the confirmation error.
                return new V6.p_2<>(
                        new V6.j_2<>(new Q6.p_2<>(confirmation, null, Boolean.TRUE),
                                (Boolean it) -> updateServerAction),
                        (Throwable it) -> H6.s_2.l(error));
            }
        }

        return H6.s_2.l(error);
    }

    public void markServerOffline(Server server) {
        server.setOnline(Server.OnlineState.OFFLINE);
        // Saved so the offline state is kept in the repository.
        db.saveServer(server);
        var screen = getView();

        if (screen != null) {
            screen.onCamerasLoaded(server, o7.y_2.k);
        }
    }

    private void onAuthorizationChecked(boolean authorized) {
        this.authorized = authorized;
        H9.a_2.a.h("authorized: " + authorized);
        var currentView = getView();

        if (currentView != null) {
            currentView.setCloudAuthorizedIcon(this.authorized);
        }

        final var accessToken = ((AxxonCloudService.AuthSession) cloudClient.getSession()).getAccessToken();

        if (!accessToken.isEmpty()) {
            Picasso.get()
                    .load(accessToken)
                    .into(new AvatarTarget(this));
        }

        refreshCloudServers();
    }

    private void onCloudAuthFailed(Throwable e) {
        authorized = false;
        H9.a_2.a.e(e, "check cloud auth failed");
    }

    private void markServerOnline(Server server, n7.j_2<?, ?> it) {
        server.setOnline(Server.OnlineState.ONLINE);
        db.saveServer(server);
        var screen = getView();

        if (screen != null) {
            screen.onCamerasLoaded(server, (List<? extends Camera>) it.d());
        }
    }

    @Override
    public void checkLocalServersStatus() {
        // Checks run only with no search query, so results match the full list.
        if (prefs.getCheckLocalServersStatus() && searchQuery.length() <= 0) {
            H9.a_2.a.a("checkLocalServersStatus. Size=" + db.getServers().size());
            checkSubscriptions.d();
            checkSubscriptions = new I6.a_2();

            // Cloud servers are skipped; demo servers only when they are visible.
            final var filteredServers = db.getServers()
                    .stream()
                    .filter(server -> server.getOrigin() != Server.Origin.CLOUD
                            && (server.getOrigin() != Server.Origin.DEMO || prefs.isDemoServersVisible()))
                    .collect(Collectors.toList());

            var index = 0;
            for (final var server : filteredServers) {
                final var serverScreen = getView();

                if (serverScreen != null) {
                    // Each server is shown before its check finishes and updated when it does.
                    serverScreen.onCamerasLoaded(server, o7.y_2.k);
                }

                final H6.l_2<ServerClient> connectTask = H6.l_2
                        .U((index + 1L) * 200, TimeUnit.MILLISECONDS)
                        .y(it -> testConnectionInternal(server));

                final var subscription = new U6.M_2<>(
                        new U6.M_2<>(
                                new U6.M_2<>(RxUtils.observeOnMainMaybe(connectTask),
                                        (L6.e_2<ServerClient, K0.k_2<ServerClient>>) K0.k_2::f)
                                        .o(it -> {
                                            // A failing check marks the server offline and logs
                                            // the error with its name.
                                            markServerOffline(server);
                                            H9.a_2.a.e(it, "check server status: " + server.getName());
                                        })
                                        .I(K0.k_2.a())
                                        .u(K0.k_2::d),
                                (L6.e_2<K0.k_2<ServerClient>, ServerClient>) K0.k_2::b),
                        ClientCamerasFunction.INSTANCE)
                        .P(it -> markServerOnline(server, it), it -> markServerOffline(server), N6.a_2.c);
                addSubscription(subscription);
                checkSubscriptions.c(subscription);
                index++;
            }
        }
    }

    public ServerClient getClient() {
        var client = this.client;

        if (client != null) {
            return client;
        } else {
            // throws for the not yet initialized client
            z7.k_2.l("client");
            throw null;
        }
    }
}
