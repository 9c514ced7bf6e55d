/*
 * Builds and caches connected clients for servers. createClient keys a ReplaySubject by server id,
 * so later callers for the same id share one connection attempt and get its replayed result.
 * createClientAsync builds the lazy chain behind it: configure a ServerApiClient, ask the server
 * for its version (JSON first, with a plain-text fallback), pick the client type from that
 * version, then authorize. The setters and withOption fill fields that this chain reads when it
 * runs, so they must be called before a client is created. configCacheDir in particular must be
 * set, or client construction throws.
 */
package com.pelrafen.an3.api.common;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.internal.operators.single.SingleDoOnError;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import io.reactivex.rxjava3.internal.operators.single.SingleResumeNext;

import app.cloud.CloudSession;
import app.entity.filter.IntellectSession;
import app.media.ServerApiClient;
import app.server.ClientAuthMapper;
import app.server.ClientFactory;
import app.server.ClientMapper;
import app.server.ServerClient;
import app.server.ServerErrorConsumer;
import app.server.ServerUpdateConsumer;
import app.server.TrimmingMapper;
import app.server.VersionExtractor;

import com.pelrafen.an3.api.axxonnext.AxxonNextClient;
import com.pelrafen.an3.api.cloud.CallbackDispatcher;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;

import okhttp3.Interceptor;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.subjects.ReplaySubject;

import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import unnamed.CloudRequestFunction;

public final class ClientProvider implements ClientFactory {
    private final Logger logger = Logger.getLogger(ClientProvider.class.getSimpleName());
    /**
     * Keyed by Server.getId(). Each value is the ReplaySubject created by createClient; nothing in
     * this class removes an entry, and LinkedHashMap keeps insertion order.
     */
    private final Map<Long, Observable<ServerClient>> clientsByServerId = new LinkedHashMap<>();
    private String userAgent;
    private String configCacheDir;
    private CloudSession tokenStorage;
    private Interceptor interceptor;
    private Interceptor networkInterceptor;
    /**
     * Set by withOption and passed to each IntellectSession or AxxonNextClient built afterwards.
     */
    private boolean sslTrustAll;

    /**
     * Construct new client for server
     *
     * @param server Server settings.
     */
    @Override
    public Single<ServerClient> createClientAsync(Server server) throws IllegalArgumentException {
        // A null server fails here with NullPointerException "server", before any request is set
        // up.
        Server serverOther = Objects.requireNonNull(server, "server");

        // A fresh ServerApiClient is made for each call, and this same instance is handed to
        // ClientMapper below together with the server and this provider.
        ServerApiClient apiClient = new ServerApiClient();
        apiClient.setServer(serverOther);
        apiClient.setUserAgent(userAgent);
        apiClient.setTokenProvider(tokenStorage);
        apiClient.addInterceptor(interceptor);
        apiClient.addInterceptor(networkInterceptor);

        ClientApi$Product productApiJson = apiClient.createJsonService(
                ClientApi$Product.class
        );
        ClientApi$ProductOld productApiText = apiClient.createTextService(
                ClientApi$ProductOld.class
        );

        // Nothing is sent yet: the Single is cold, and the whole chain runs only once it is
        // subscribed, as createClient does.
        Single versionJson = productApiJson.version();
        Objects.requireNonNull(versionJson);
        SingleMap versionExtracted = new SingleMap<>(versionJson, VersionExtractor.INSTANCE);
        // On an error from the JSON call or from VersionExtractor, SingleResumeNext switches to
        // the Single that CloudRequestFunction returns for that error; the function holds the
        // plain-text service.
        SingleResumeNext versionRequested = new SingleResumeNext<>(versionExtracted,
                new CloudRequestFunction(productApiText));
        SingleMap versionTrimmed = new SingleMap<>(versionRequested, TrimmingMapper.INSTANCE);
        //update
        SingleDoOnSuccess updated = new SingleDoOnSuccess<>(versionTrimmed,
                new ServerUpdateConsumer(serverOther, 0));
        // create new service
        SingleMap created = new SingleMap<>(updated, new ClientMapper(serverOther, apiClient, this));
        // auth
        // run in another thread
        Single authorized = new SingleFlatMap<>(created, ClientAuthMapper.INSTANCE).subscribeOn(Schedulers.io());
        // subscribeOn comes after the auth step, so subscribing to every upstream step, including
        // both version requests and authorization, happens on the io scheduler and not on the
        // caller's thread. ServerErrorConsumer is attached twice, with flag 0 on success and flag
        // 1 on error.
        SingleDoOnSuccess logged = new SingleDoOnSuccess<>(authorized,
                new ServerErrorConsumer(this, serverOther, 0));
        // log error
        SingleDoOnError result = new SingleDoOnError<>(logged, new ServerErrorConsumer(this, serverOther, 1));
        return result;
    }

    /**
     * Affects only clients built after this call, because createServerClient reads the field at
     * the moment it constructs one.
     */
    @Override
    public ClientFactory withOption(Boolean sslTrustAll) {
        this.sslTrustAll = sslTrustAll;
        return this;
    }

    @Override
    public Observable<ServerClient> createClient(Server server) {
        // The subject is stored before the async chain starts. A second call for the same id, even
        // while the first is still connecting, therefore returns the same subject and opens no
        // second connection.
        if (clientsByServerId.containsKey(server.getId())) {
            logger.info("Reuse client: " + server.getName());
            final Observable<ServerClient> serverClientObservable = clientsByServerId
                    .get(server.getId());
            Objects.requireNonNull(serverClientObservable);
            return serverClientObservable;
        }
        logger.info("Create new client: " + server.getName());
        // ReplaySubject keeps every emission and the terminal event, so each subscriber, early or
        // late, sees the connected client or the error.
        final ReplaySubject<ServerClient> subject = ReplaySubject.create();
        clientsByServerId.put(server.getId(), subject);

        // After authorization the client is reconnected, and CallbackDispatcher runs on success
        // before the client reaches the subject.
        createClientAsync(server)
                .flatMap(ServerClient::reconnect)
                .doOnSuccess(new CallbackDispatcher(this))
                .toObservable()
                .subscribe(subject);

        return subject;
    }

    /**
     * Required: createServerClient calls requireNonNull on this value when it builds a client.
     */
    public ClientFactory setConfigCacheDir(String configCacheDir) {
        this.configCacheDir = Objects.requireNonNull(configCacheDir, "configCacheDir");
        return this;
    }

    /**
     * Stored without a null check and read by the next createClientAsync call.
     */
    public ClientFactory setNetworkInterceptor(Interceptor interceptor) {
        this.networkInterceptor = interceptor;
        return this;
    }

    public ClientFactory setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Passed to each new ServerApiClient as its token provider; null is rejected here.
     */
    public ClientFactory setTokenStorage(CloudSession tokenStorage) {
        this.tokenStorage = Objects.requireNonNull(tokenStorage, "tokenStorage");
        return this;
    }

    /**
     * Applied to each new ServerApiClient; null is rejected here.
     */
    public ClientFactory setUserAgent(String userAgent) {
        this.userAgent = Objects.requireNonNull(userAgent, "userAgent");
        return this;
    }

    /**
     * Server.parseServerKind decides the client type from the version string. Intellect gets an
     * IntellectSession and AxxonNext gets an AxxonNextClient, each built on the given apiClient
     * with the provider's cache directory and SSL option.
     */
    public static ServerClient createServerClient(Server server, ServerApiClient apiClient,
            ClientProvider clientProvider, String serverVersion) {
        Server serverOther = Objects.requireNonNull(server, "server");
        String serverVersionOther = Objects.requireNonNull(serverVersion, "serverVersion");

        final ServerKind kind = Server.parseServerKind(serverVersionOther);

        if (kind == ServerKind.Intellect) {
            return new IntellectSession(serverOther, apiClient,
                    Objects.requireNonNull(clientProvider.configCacheDir),
                    clientProvider.sslTrustAll);

        } else if (kind == ServerKind.AxxonNext) {
            return new AxxonNextClient(serverOther, apiClient,
                    Objects.requireNonNull(clientProvider.configCacheDir),
                    clientProvider.sslTrustAll);

        } else {
            // Any other kind throws a ConnectException naming the version string; sneakyThrow lets
            // this checked exception leave a method that does not declare it.
            throw sneakyThrow(new ConnectException("Failed to connect to " + serverVersionOther));
        }
    }

    /**
     * The same as createServerClient: the version answer picks the client type.
     */
    public static ServerClient createClient(Server server, ServerApiClient apiClient,
            ClientProvider clientProvider, String serverVersion) {
        return createServerClient(server, apiClient, clientProvider, serverVersion);
    }

    public static void onClientConnected(ClientProvider clientProvider, ServerClient client) {
        clientProvider.logger.info("client connected: " + client.getServer().getName());
    }

    /**
     * serverClient is not read; only the server's id and name are logged, at info level.
     */
    public static void logConnectionSuccess(ClientProvider clientProvider, Server server, ServerClient serverClient) {
        clientProvider.logger.info(
                "Connection test success: "
                        + server.getId().longValue()
                        + ". "
                        + server.getName()
        );
    }

    /**
     * Logged at fine, which is below the default INFO threshold of java.util.logging, and the
     * throwable is not included in the message.
     */
    public static void logConnectionFailure(ClientProvider clientProvider, Server server, Throwable unused) {
        clientProvider.logger.fine(
                "Connection test failed "
                        + server.getId().longValue()
                        + ". "
                        + server.getName()
        );
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is needed there.
        // The cast is erased at runtime and the original exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), so the
        // compiler sees that branch end.
        throw (T) thrown;
    }
}
