/*
 * Builds Retrofit services, a server-sent-events client and a websocket client, all from one base
 * OkHttpClient and one callback executor. Each factory copies the base client and adds its own
 * interceptors for headers and credentials, so the base client changes only through
 * addInterceptor. Server-based services take their base URL from the Server given to setServer.
 * Cloud services take an explicit URL and use the CloudSession from setTokenProvider for bearer
 * tokens, cookies or an authToken query parameter. The interceptors read userAgent and
 * tokenProvider when each request runs, so these setters belong before any request is sent.
 */
package app.media;

import app.cloud.CloudSession;
import app.cookie.PageStore;
import com.here.oksse.OkSse;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import android.text.TextUtils;
import kotlin.jvm.internal.Intrinsics;

import com.pelrafen.an3.model.Server;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import scheduling.ExpiringItemQueue;

import unnamed.StringBuilders;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kr.jadekim.rxjava.websocket.JWebSocket;
import kr.jadekim.rxjava.websocket.connection.okhttp.OkHttpConnectionFactory;
import kr.jadekim.rxjava.websocket.inbound.GsonInboundParser;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ServerApiClient {

    public static final int NONE = 0;
    private static final Logger logger = Logger.getLogger("OkHttp");

    static {
        new AtomicLong(0L);
    }

    private String userAgent;

    /**
     * Base client that every factory copies; addInterceptor replaces it rather than changing it,
     * so services built earlier keep their old interceptor set.
     */
    private OkHttpClient httpClient;
    private CloudSession tokenProvider;
    private Server server;
    /**
     * Cached thread pool on which Retrofit delivers callbacks for every service built here.
     */
    private Executor callbackExecutor;

    public ServerApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Timeouts are 5 seconds to write, 20 to read and 10 to connect.
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Redirects are not followed, so a 3xx response comes back to the caller as is;
        // ApiConnectException can then turn its Location header into a trimmed URL.
        builder.followRedirects(false);
        builder.followSslRedirects(false);

        httpClient = new OkHttpClient(builder);
        callbackExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Rebuilds the server URL from its scheme, host, port, path, user info and query, and makes
     * sure it ends in a slash. It then builds a Retrofit service with the given client and
     * converter, the RxJava 3 call adapter and the shared executor.
     */
    private <T> T createRetrofit(Class<T> apiServiceClass, OkHttpClient client, Converter.Factory resultFactory) {

        HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder();
        httpUrlBuilder.scheme(server.getUrl().scheme());
        httpUrlBuilder.host(server.getUrl().host());
        httpUrlBuilder.port(server.getUrl().port());
        httpUrlBuilder.encodedPath(server.getUrl().encodedPath());
        httpUrlBuilder.username(server.getUrl().username());
        httpUrlBuilder.password(server.getUrl().password());
        httpUrlBuilder.query(server.getUrl().query());

        String baseUrl = httpUrlBuilder.build().toString();

        // Retrofit needs base URLs that end in '/', so a path of /api becomes /api/.
        if (!baseUrl.endsWith("/")) {
            baseUrl = Intrinsics.stringPlus(baseUrl, "/");
        }

        // String.replace removes every occurrence of the literal "serverurl", not only the leading
        // one.
        if (baseUrl.startsWith("serverurl")) {
            baseUrl = baseUrl.replace("serverurl", "");
        }

        HttpUrl baseHttpUrl = HttpUrl.parse(baseUrl);
        // HttpUrl.parse returns null for a string it cannot parse, and that case becomes an
        // IllegalArgumentException.
        if (baseHttpUrl != null) {

            final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(resultFactory)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .callbackExecutor(callbackExecutor)
                    .baseUrl(baseHttpUrl);

            return retrofitBuilder.build().create(apiServiceClass);
        } else {
            throw new IllegalArgumentException("invalid server url");
        }
    }

    /**
     * JSON service against an explicit URL; the client gets the JSON Accept interceptor, plus a
     * cookie jar when the token provider reports an auth state.
     */
    public <T> T createServiceForUrl(Class<T> apiServiceClass, String url) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder(httpClient);
        clientBuilder.addInterceptor(chain -> proceedWithAccept(this, "application/json", chain));
        OkHttpClient accept = new OkHttpClient(clientBuilder);

        Converter.Factory resultFactory = GsonConverterFactory.create();

        // TextUtils.isEmpty treats null and "" alike, so both throw before any URL work.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("cloud server url not specified");
        }

        PageStore authState = tokenProvider.getAuthState();
        if (authState != null) {
            OkHttpClient.Builder ok = new OkHttpClient.Builder(accept);
            // Cookies for this client come from a SetCookieCache combined with the session's auth
            // state.
            ok.cookieJar(new ExpiringItemQueue(new SetCookieCache(), authState));
            accept = new OkHttpClient(ok);
        }

        String baseUrl = url.trim();
        if (!(baseUrl.endsWith("/"))) {
            baseUrl = Intrinsics.stringPlus(baseUrl, "/");
        }

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(resultFactory)
                .client(accept)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .callbackExecutor(callbackExecutor);

        return retrofitBuilder.build().create(apiServiceClass);
    }


    public <T> T createCloudService(Class<T> apiServiceClass, String cloudServerUrl, boolean forLogin, CallAdapter.Factory callAdapterFactory) {
        if (TextUtils.isEmpty(cloudServerUrl)) {
            throw new IllegalArgumentException("cloud server url not specified");
        }

        String baseUrl = cloudServerUrl.trim();

        if (!(baseUrl.endsWith("/"))) {
            baseUrl = Intrinsics.stringPlus(baseUrl, "/");
        }

        if (!(baseUrl.startsWith("http"))) {
            baseUrl = Intrinsics.stringPlus("https://", baseUrl);
        }

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder(httpClient);
        // Each request gets the refresh token when forLogin is true and the access token
        // otherwise.
        httpBuilder.addInterceptor(chain -> proceedWithToken(this, forLogin, chain));
        Converter.Factory converterFactory = GsonConverterFactory.create();

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory);

        if (callAdapterFactory != null) {
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        }

        OkHttpClient okHttpClient = new OkHttpClient(httpBuilder);

        return retrofitBuilder.client(okHttpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .callbackExecutor(callbackExecutor)
                .build().create(apiServiceClass);
    }


    /**
     * Adds the user agent, JSON content type, a broad Accept and a Bearer Authorization header,
     * then sends the request with its URL unchanged. OkHttp's addHeader appends rather than
     * replaces, so a header the request already carries is sent twice.
     */
    public static Response proceedWithToken(ServerApiClient thiz, boolean forLogin, Interceptor.Chain chain) throws IOException {
        String token = forLogin ? thiz.tokenProvider.getRefreshToken() : thiz.tokenProvider.getAccessToken();
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        Request.Builder builder = new Request.Builder(request);
        builder.addHeader("User-Agent", thiz.userAgent);
        builder.addHeader("Content-Type", "application/json;charset=utf-8");
        builder.addHeader("Accept", "application/json, text/plain, */*");
        builder.addHeader("Authorization", String.format("Bearer %s", token));
        builder.url(url.build());
        return chain.proceed(builder.build());
    }


    /**
     * A null interceptor is ignored; the method returns this for chaining and affects only
     * services created after the call.
     */
    public ServerApiClient addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
            builder.addInterceptor(interceptor);
            httpClient = new OkHttpClient(builder);
        }
        return this;
    }

    /**
     * JSON service: Accept application/json with the Gson converter.
     */
    public <T> T createJsonService(Class<T> apiServiceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
        builder.addInterceptor(chain -> proceedWithAccept(this, "application/json", chain));
        return this.createRetrofit(apiServiceClass, new OkHttpClient(builder), GsonConverterFactory.create());
    }

    /**
     * XML service: Accept application/xml with the SimpleXml converter, plus login and password
     * query parameters from the server's user info.
     */
    public <T> T createXmlService(Class<T> apiServiceClass) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder(httpClient);
        // Both interceptors only add to the outgoing request, so the credentials step, which runs
        // first, and the Accept step combine whatever their order.
        clientBuilder.addInterceptor(chain -> proceedWithCredentials(this, chain));
        clientBuilder.addInterceptor(chain -> proceedWithAccept(this, "application/xml", chain));
        return this.createRetrofit(apiServiceClass, new OkHttpClient(clientBuilder), SimpleXmlConverterFactory.create());
    }

    /**
     * Plain-text service: the scalars converter returns bodies as strings.
     */
    public <T> T createTextService(Class<T> apiServiceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
        builder.addInterceptor(chain -> proceedWithAccept(this, "text/plain, */*", chain));
        return this.createRetrofit(apiServiceClass, new OkHttpClient(builder), ScalarsConverterFactory.create());
    }

    /**
     * Same as the text service, but it accepts any media type.
     */
    public <T> T createScalarService(Class<T> apiServiceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
        builder.addInterceptor(chain -> proceedWithAccept(this, "*/*", chain));
        return this.createRetrofit(apiServiceClass, new OkHttpClient(builder), ScalarsConverterFactory.create());
    }

    /**
     * Server-sent-events client built on a copy of the base client with Accept text/event-stream.
     */
    public OkSse createEventStreamClient() {
        final OkHttpClient.Builder lib = new OkHttpClient.Builder(httpClient);
        lib.addInterceptor(chain -> proceedWithAccept(this, "text/event-stream", chain));
        OkHttpClient client =  new OkHttpClient(lib);
        return new OkSse(client);
    }

    public com.pelrafen.an3.api.axxonnext.WebSocketApi createWebSocketClient() {
        HttpUrl serverUrl = server.getUrl();
        String url = String.format(
                Locale.getDefault(),
                "%s://%s:%d%sevents",
                serverUrl.isHttps() ? "wss" : "ws",
                serverUrl.host(),
                serverUrl.port(),
                serverUrl.encodedPath()
        );
        logger.info("ws client url = " + url);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
        builder.addInterceptor(chain -> proceedWithAccept(this, "application/json", chain));
        final OkHttpClient client =  new OkHttpClient(builder);

        final Gson converter = new Gson();

        // The parser reports no channel name for any inbound message.
        final GsonInboundParser parser = new GsonInboundParser(converter) {
            @Override
            public String getChannelName(com.google.gson.JsonObject inboundMessage) {
                return null;
            }
        };
        final MapValueSerializer serializer = new MapValueSerializer(converter);

        final JWebSocket webSocket =  new JWebSocket.Builder()
                .connectionFactory(new OkHttpConnectionFactory(client))
                .parser(parser)
                .serializer(serializer)
                .lazy(true)
                .errorPropagation(true)
                .build();

        return webSocket.create(com.pelrafen.an3.api.axxonnext.WebSocketApi.class, url);
    }

    /**
     * Adds the user agent, the given Accept value, Connection close and identity encoding. Cloud
     * servers get the access token as an authToken query parameter. Other servers with non-empty
     * user info get a Basic Authorization header that holds the Base64 of that string.
     */
    public static Response proceedWithAccept(ServerApiClient thiz, String acceptValue, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        Request.Builder builder = new Request.Builder(request);
        builder.addHeader("User-Agent", thiz.userAgent);
        builder.addHeader("Accept", acceptValue);
        builder.addHeader("Connection", "close");
        builder.addHeader("Accept-Encoding", "identity");

        // The cloud branch is checked first, so a cloud server never gets a Basic header, even
        // when it has user info.
        if (thiz.server != null && thiz.server.getOrigin() == Server.Origin.CLOUD) {
            url.addQueryParameter("authToken", thiz.tokenProvider.getAccessToken());
        } else if (thiz.server != null && thiz.server.getUserInfo() != null && !thiz.server.getUserInfo().isEmpty()) {
            String token = thiz.server.getUserInfo();
            byte[] bytes = token.getBytes();
            // Flag 0 is Base64.DEFAULT, which ends the output with a line break; trim removes it.
            // For user info "u:p" the header is "Basic dTpw".
            builder.addHeader(
                    "Authorization",
                    StringBuilders.newStringBuilder("Basic ")
                            .append(android.util.Base64.encodeToString(bytes, 0).trim())
                            .toString()
            );
        }
        builder.url(url.build());
        return chain.proceed(builder.build());
    }


    /**
     * Adds login and password query parameters whenever user info is non-null, including when it
     * is empty, unlike the non-empty test in proceedWithAccept.
     */
    public static Response proceedWithCredentials(ServerApiClient thiz, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = new Request.Builder(request);
        HttpUrl.Builder url = request.url().newBuilder();

        if (thiz.server != null && thiz.server.getUserInfo() != null) {
            url.addQueryParameter("login", thiz.server.getUserInfoLogin());
            url.addQueryParameter("password", thiz.server.getUserInfoPassword());
        }
        builder.url(url.build());
        return chain.proceed(builder.build());
    }

    public String getToken() {
        return tokenProvider.getAccessToken();
    }

    /**
     * The server is stored before its URL is checked, so after the exception this client still
     * holds that server.
     */
    public ServerApiClient setServer(Server server) {
        this.server = server;
        if (server.getUrl() == null) {
            throw new IllegalArgumentException("server url must not be null");
        }
        return this;
    }

    public ServerApiClient setTokenProvider(CloudSession tokenProvider) {
        this.tokenProvider = tokenProvider;
        return this;
    }

    public ServerApiClient setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
