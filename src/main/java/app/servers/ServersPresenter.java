/*
 * Drives the server list screen. It filters stored servers by a search query, syncs cloud servers
 * once the cloud session is checked, connects to a chosen server and probes local servers for
 * reachability. Every connection goes through testConnectionInternal, which builds a client and
 * saves its server. On an address-change error it updates the server, first asking the view unless
 * automatic redirect is on. Results are delivered on the main thread and skipped when no view is
 * attached. pendingServerId and connectionDisposable track the attempt in progress, and
 * checkSubscriptions holds the status probes so a new check or connection can drop them.
 */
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

import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap;
import io.reactivex.rxjava3.internal.operators.single.SingleResumeNext;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import timber.log.Timber;

/**
 * Presenter of the servers screen
 */

public final class ServersPresenter extends BasePresenter<ServersScreen> implements ServersView {

    private final ClientFactory clientBuilder;

    private final ClientHolder clientHolder;

    /**
     * Set in the connection chain as soon as a client is built. getClient throws while this is
     * null, so clientConnectionSuccess depends on that doOnSuccess having run first.
     */
    public ServerClient client;

    private final CloudService cloudClient;

    /**
     * Result of the last cloud check; a failed check sets it to false.
     */
    private boolean authorized;

    private final AnalyticsTracker analytics;

    private final Repository db;

    /**
     * An empty or blank value means no filter. While it is non-empty, checkLocalServersStatus does
     * nothing.
     */
    private String searchQuery;

    /**
     * Holds only the status probes. It is cleared by a new check or a new connection; each probe
     * is also held in the base subscriptions.
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable checkSubscriptions;

    private final Prefs prefs;

    /**
     * -1 means there is nothing to retry. It is set on every connect attempt and reset only on
     * success, so a failed or cancelled attempt can still be retried.
     */
    private long pendingServerId;

    /**
     * Starts as the empty disposable, so cancelConnection has nothing to dispose before the first
     * connection.
     */
    private io.reactivex.rxjava3.disposables.Disposable connectionDisposable;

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
        connectionDisposable = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE;
        searchQuery = "";
        checkSubscriptions = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    }

    @Override
    public void start() {
        super.start();
        // Shows the stored list at once, without waiting for the cloud check.
        filterServers();
        // On success the result records the flag, loads the avatar and refreshes cloud servers; on
        // failure only the flag is cleared.
        var update = RxUtils.observeOnMainSingle(cloudClient.checkAuthorized()).subscribe(this::onAuthorizationChecked,
                this::onCloudAuthFailed);
        addSubscription(update);

        var serversView = getView();

        if (serversView != null) {
            serversView.setCloudEnabled(true);
        }

        final var version = "master";
        // The version text is empty when the version contains "master" in any case; any other
        // value is shown as is.
        var versionText = kotlin.text.StringsKt.contains(version, "master", true) ? "" : version;
        serversView = this.getView();

        if (serversView != null) {
            serversView.showVersion(versionText);
        }

        // The flag is saved after asking, so later starts do not ask again. It is saved even when
        // no view received the request.
        if (!prefs.isServersAskedFromOldApp() && BrandFlags.INSTANCE.getAxxonBrand()) {
            serversView = this.getView();

            if (serversView != null) {
                serversView.requestConfigImport();
            }

            prefs.setServersAskedFromOldApp(true);
        }

        var app = App.getInstance();

        // With no App instance, the transport flag is left unset.
        if (app != null) {
            app.setTransportFlag(true);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void filterServers() {
        // A blank query keeps every server; otherwise only names containing the query, ignoring
        // case, are kept. For example, "cam" keeps "Camera Hub" and drops "Office".
        var filteredServers = db.getServers()
                .stream()
                .filter(it -> kotlin.text.StringsKt.isBlank(searchQuery) || kotlin.text.StringsKt.contains(it.getName(), searchQuery, true))
                .collect(Collectors.toList());
        var servers = getView();

        if (servers != null) {
            servers.showServers(filteredServers);
        }
    }

    @Override
    public void setSearchQuery(String query) {
        // Refilters at once, so the list always matches the latest query.
        searchQuery = query;
        filterServers();
    }

    @Override
    public void refreshCloudServers() {
        Timber.i("refreshCloudServers..");
        // getDomains must return the cloud DomainRepository, since it is cast to call
        // fetchServers.
        var subscription = RxUtils.observeOnMainSingle(((AxxonCloudService.DomainRepository) cloudClient.getDomains())
                .fetchServers())
                .subscribe(cloudServers -> {
                            Timber.i("loaded cloud servers: " + cloudServers.size() + " ");
                            // Stored servers are synced with the fetched cloud list before
                            // refiltering, so the view shows the merged result.
                            db.syncCloudServers(cloudServers);
                            var uiScreen = getView();
                            if (uiScreen != null) {
                                uiScreen.hideRefreshing();
                            }
                            filterServers();
                        },
                        throwable -> {
                            // On error the stored list is shown unchanged, and the refresh
                            // indicator still stops.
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
        // Recorded before the lookup, so retryConnection can reuse the id even if this attempt
        // fails.
        pendingServerId = serverId;
        Server server;

        // An id with no stored server ends here quietly, with no connecting or failure state
        // shown.
        try {
            server = db.getServer(serverId);
        } catch (Exception e) {
            return;
        }

        var view = getView();

        if (view != null) {
            view.showConnecting(server.getName());
        }

        // Stops running status probes so they do not compete with the user's connection.
        checkSubscriptions.clear();
        // The built client is stored, then ClientConnectedFunction turns it into the Boolean that
        // clientConnectionSuccess receives. The work runs on the IO scheduler and results come
        // back on the main thread.
        var singleTask = testConnectionInternal(server)
                .doOnSuccess(it -> client = it)
                .flatMap(ClientConnectedFunction.INSTANCE)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        var subscription = RxUtils.observeOnMainSingle(singleTask).subscribe(this::clientConnectionSuccess,
                this::clientConnectionFail);
        addSubscription(subscription);
        // Kept on its own so cancelConnection disposes only this attempt.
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
        // -1 means no attempt is pending, as after a successful connection.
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
            // Exceptions thrown while starting the connection are only logged; errors inside the
            // asynchronous chain reach clientConnectionFail instead.
            try {
                connectToServer(prefs.getLastConnectedServerId());
            } catch (Exception e) {
                Timber.e("unable to connect last server");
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
        // Refilters so the new server shows up under the current query.
        filterServers();
    }

    private void clientConnectionSuccess(Boolean success) {
        Timber.i("CONNECTION SUCCESSFUL 2");
        // Clears the retry target, publishes the client through clientHolder, and stores the
        // server id that connectLastServer reads later.
        pendingServerId = -1;
        clientHolder.setClient(getClient());
        prefs.setLastConnectedServerId(getClient().getServer().getId());
        var view = getView();

        if (view != null) {
            view.onServerConnected(getClient().getServer().getName());
        }

        analytics.logConnectServer(getClient());
    }

    /** The connection test of a saved server, as unnamed/CloudRequestFunction calls it. */
    public static io.reactivex.rxjava3.core.Single<ServerClient> loadServer(ServersPresenter presenter, Server server) {
        return presenter.testConnectionInternal(server);
    }

    private io.reactivex.rxjava3.core.Single<ServerClient> testConnectionInternal(final Server server) {
        // A server without a URL fails at once with ApiConnectException(4), and no client is
        // built.
        if (server.getUrl() == null) {
            return io.reactivex.rxjava3.core.Single.error(new ApiConnectException(4));
        }

        io.reactivex.rxjava3.core.Single<ServerClient> clientTask = clientBuilder.createClientAsync(server);
        Objects.requireNonNull(clientTask);
        // On success the server held by the new client is saved. Every error goes to
        // handleConnectionError, which returns either a fresh attempt or the same error.
        return new SingleResumeNext<>(
                new SingleDoOnSuccess<>(clientTask, (ServerClient it) -> db.saveServer(it.getServer())),
                (Throwable it) -> handleConnectionError(server, it));
    }

    /**
     * On an error that carries a new server address, updates the server (directly or after the user
     * confirms) and connects again; other errors are passed on
     */
    private io.reactivex.rxjava3.core.Single<ServerClient> handleConnectionError(final Server server, final Throwable error) {
        if (error instanceof ApiConnectException) {
            var connectError = (ApiConnectException) error;

            // Reason 3 carries the new address in connectError.message; the updated server is saved
            // and tested again.
            if (connectError.statusCode == 3) {
                final String url = connectError.message;
                // Built before any decision, but runs only when subscribed. It maps TRUE through
                // ServerStepFunction to the server built from url and server, saves it, and tests
                // it again recursively, so a further reason-3 error starts another round.
                final io.reactivex.rxjava3.core.Single<ServerClient> updateServerAction = new SingleFlatMap<>(
                        new SingleDoOnSuccess<>(
                                new io.reactivex.rxjava3.internal.operators.single.SingleMap<>(io.reactivex.rxjava3.core.Single.just(Boolean.TRUE), new ServerStepFunction(url, server)),
                                (Server it) -> db.saveServer(it)),
                        (Server it) -> testConnectionInternal(it));

                // With automatic redirect enabled, the update runs without asking the user.
                if (prefs.isAutoRedirectHttpToHttps()) {
                    return updateServerAction;
                }

                // The Completable from the view is turned into TRUE on completion, which starts
                // the update through flatMap. If it errors, the original connection error is
                // reported, not the confirmation's error.
                io.reactivex.rxjava3.core.Completable confirmation = getView().createServerConnection(server.getName(), url);
                Objects.requireNonNull(confirmation);
                return new SingleResumeNext<>(
                        new SingleFlatMap<>(new io.reactivex.rxjava3.internal.operators.completable.CompletableToSingle<>(confirmation, null, Boolean.TRUE),
                                (Boolean it) -> updateServerAction),
                        (Throwable it) -> io.reactivex.rxjava3.core.Single.error(error));
            }
        }

        // Other ApiConnectException codes and every other error pass through unchanged.
        return io.reactivex.rxjava3.core.Single.error(error);
    }

    public void markServerOffline(Server server) {
        // The state is saved before the view is told. The empty camera list clears any cameras
        // shown for this server.
        server.setOnline(Server.OnlineState.OFFLINE);
        db.saveServer(server);
        var screen = getView();

        if (screen != null) {
            screen.onCamerasLoaded(server, kotlin.collections.EmptyList.INSTANCE);
        }
    }

    private void onAuthorizationChecked(boolean authorized) {
        this.authorized = authorized;
        Timber.i("authorized: " + authorized);
        var currentView = getView();

        if (currentView != null) {
            currentView.setCloudAuthorizedIcon(this.authorized);
        }

        // The session is cast to the cloud AuthSession to read the avatar URL; an empty URL skips
        // the image load.
        final var avatarUrl = ((AxxonCloudService.AuthSession) cloudClient.getSession()).getAvatarUrl();

        if (!avatarUrl.isEmpty()) {
            // Picasso delivers the bitmap to AvatarTarget, which forwards it to the view.
            Picasso.get()
                    .load(avatarUrl)
                    .into(new AvatarTarget(this));
        }

        // Cloud servers are refreshed only after a successful check.
        refreshCloudServers();
    }

    private void onCloudAuthFailed(Throwable e) {
        authorized = false;
        Timber.e(e, "check cloud auth failed");
    }

    private void markServerOnline(Server server, kotlin.Pair<?, ?> it) {
        server.setOnline(Server.OnlineState.ONLINE);
        db.saveServer(server);
        var screen = getView();

        if (screen != null) {
            // The pair's second element is the camera list produced by ClientCamerasFunction in
            // checkLocalServersStatus, cast here for the view.
            screen.onCamerasLoaded(server, (List<? extends Camera>) it.getSecond());
        }
    }

    @Override
    public void checkLocalServersStatus() {
        // Runs only when the setting is on and the search query is empty.
        if (prefs.getCheckLocalServersStatus() && searchQuery.length() <= 0) {
            Timber.d("checkLocalServersStatus. Size=" + db.getServers().size());
            // Old probes are disposed first, then a fresh container takes their place.
            checkSubscriptions.clear();
            checkSubscriptions = new io.reactivex.rxjava3.disposables.CompositeDisposable();

            // Cloud servers are skipped, and demo servers are kept only while demo servers are set
            // visible.
            final var filteredServers = db.getServers()
                    .stream()
                    .filter(server -> server.getOrigin() != Server.Origin.CLOUD
                            && (server.getOrigin() != Server.Origin.DEMO || prefs.isDemoServersVisible()))
                    .collect(Collectors.toList());

            var index = 0;
            for (final var server : filteredServers) {
                final var serverScreen = getView();

                if (serverScreen != null) {
                    // Each server first gets an empty camera list, so the view resets it before
                    // its probe reports.
                    serverScreen.onCamerasLoaded(server, kotlin.collections.EmptyList.INSTANCE);
                }

                // Probes are staggered: the server at position index starts after (index + 1) ×
                // 200 ms, so the third server starts at 600 ms.
                final io.reactivex.rxjava3.core.Observable<ServerClient> connectTask = io.reactivex.rxjava3.core.Observable
                        .timer((index + 1L) * 200, TimeUnit.MILLISECONDS)
                        .flatMapSingle(it -> testConnectionInternal(server));

                // A failed connection marks the server offline and is logged, then becomes an
                // empty Optional that the filter drops, so that error never reaches the
                // subscriber. A success is unwrapped and mapped by ClientCamerasFunction. Errors
                // after that point reach the subscribe error handler, which also marks the server
                // offline.
                final var subscription = new ObservableMap<>(
                        new ObservableMap<>(
                                new ObservableMap<>(RxUtils.observeOnMainMaybe(connectTask),
                                        (io.reactivex.rxjava3.functions.Function<ServerClient, com.annimon.stream.Optional<ServerClient>>) com.annimon.stream.Optional::of)
                                        .doOnError(it -> {
                                            markServerOffline(server);
                                            Timber.e(it, "check server status: " + server.getName());
                                        })
                                        .onErrorReturnItem(com.annimon.stream.Optional.empty())
                                        .filter(com.annimon.stream.Optional::isPresent),
                                (io.reactivex.rxjava3.functions.Function<com.annimon.stream.Optional<ServerClient>, ServerClient>) com.annimon.stream.Optional::get),
                        ClientCamerasFunction.INSTANCE)
                        .subscribe(it -> markServerOnline(server, it), it -> markServerOffline(server), io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
                addSubscription(subscription);
                // Held in both containers: the base subscriptions for the presenter's lifetime,
                // and checkSubscriptions so the next check or connection can cancel it.
                checkSubscriptions.add(subscription);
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
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("client");
            throw null;
        }
    }
}
