package app.media;

import app.cloud.CloudSession;
import app.cookie.PageStore;
import app.events.EventStreamClient;
import app.rx.RxCallAdapterFactory;
import app.time.TimeSource;
import app.util.TextUtils2;
import app.util2.Strings;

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

    private OkHttpClient httpClient;
    private CloudSession tokenProvider;
    private Server server;
    private Executor callbackExecutor;

    public ServerApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.Q(5, TimeUnit.SECONDS);
        builder.N(20, TimeUnit.SECONDS);
        builder.c(10, TimeUnit.SECONDS);
        builder.O(true);
        builder.f(false);
        builder.g(false);

        httpClient = new OkHttpClient(builder);
        callbackExecutor = Executors.newCachedThreadPool();
    }

    private <T> T createRetrofit(Class<T> apiServiceClass, OkHttpClient client, Converter.Factory resultFactory) {

        HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder();
        httpUrlBuilder.u(server.getUrl().r());
        httpUrlBuilder.l(server.getUrl().h());
        httpUrlBuilder.o(server.getUrl().o());
        httpUrlBuilder.h(server.getUrl().c());
        httpUrlBuilder.B(server.getUrl().u());
        httpUrlBuilder.n(server.getUrl().m());
        httpUrlBuilder.q(server.getUrl().p());

        String baseUrl = httpUrlBuilder.build().toString();

        if (!baseUrl.endsWith("/")) {
            baseUrl = Strings.concat(baseUrl, "/");
        }

        if (baseUrl.startsWith("serverurl")) {
            baseUrl = baseUrl.replace("serverurl", "");
        }

        HttpUrl baseHttpUrl = HttpUrl.l(baseUrl);
        if (baseHttpUrl != null) {

            final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(resultFactory)
                    .addCallAdapterFactory(RxCallAdapterFactory.create())
                    .callbackExecutor(callbackExecutor)
                    .baseUrl(baseHttpUrl);

            return retrofitBuilder.build().create(apiServiceClass);
        } else {
            throw new IllegalArgumentException("invalid server url");
        }
    }

    public <T> T createServiceForUrl(Class<T> apiServiceClass, String url) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder(httpClient);
        clientBuilder.addInterceptor(chain -> proceedWithAccept(this, "application/json", chain));
        OkHttpClient accept = new OkHttpClient(clientBuilder);

        Converter.Factory resultFactory = GsonConverterFactory.create();

        if (TextUtils2.isEmpty(url)) {
            throw new IllegalArgumentException("cloud server url not specified");
        }

        PageStore authState = tokenProvider.getAuthState();
        if (authState != null) {
            OkHttpClient.Builder ok = new OkHttpClient.Builder(accept);
            ok.d(new ExpiringItemQueue(new TimeSource(), authState));
            accept = new OkHttpClient(ok);
        }

        String baseUrl = url.trim();
        if (!(baseUrl.endsWith("/"))) {
            baseUrl = Strings.concat(baseUrl, "/");
        }

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(resultFactory)
                .client(accept)
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .callbackExecutor(callbackExecutor);

        return retrofitBuilder.build().create(apiServiceClass);
    }


    public <T> T createCloudService(Class<T> apiServiceClass, String cloudServerUrl, boolean forLogin, CallAdapter.Factory callAdapterFactory) {
        if (TextUtils2.isEmpty(cloudServerUrl)) {
            throw new IllegalArgumentException("cloud server url not specified");
        }

        String baseUrl = cloudServerUrl.trim();

        if (!(baseUrl.endsWith("/"))) {
            baseUrl = Strings.concat(baseUrl, "/");
        }

        if (!(baseUrl.startsWith("http"))) {
            baseUrl = Strings.concat("https://", baseUrl);
        }

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder(httpClient);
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
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .callbackExecutor(callbackExecutor)
                .build().create(apiServiceClass);
    }


    public static Response proceedWithToken(ServerApiClient thiz, boolean forLogin, Interceptor.Chain chain) throws IOException {
        String token = forLogin ? thiz.tokenProvider.getPassword() : thiz.tokenProvider.getServerAddress();
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        Request.Builder builder = new Request.Builder(request);
        builder.a("User-Agent", thiz.userAgent);
        builder.a("Content-Type", "application/json;charset=utf-8");
        builder.a("Accept", "application/json, text/plain, */*");
        builder.a("Authorization", String.format("Bearer %s", token));
        builder.url(url.build());
        return chain.proceed(builder.build());
    }


    public ServerApiClient addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
            builder.addInterceptor(interceptor);
            httpClient = new OkHttpClient(builder);
        }
        return this;
    }

    public <T> T createJsonService(Class<T> apiServiceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
        builder.addInterceptor(chain -> proceedWithAccept(this, "application/json", chain));
        return this.createRetrofit(apiServiceClass, new OkHttpClient(builder), GsonConverterFactory.create());
    }

    public <T> T createXmlService(Class<T> apiServiceClass) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder(httpClient);
        clientBuilder.addInterceptor(chain -> proceedWithCredentials(this, chain));
        clientBuilder.addInterceptor(chain -> proceedWithAccept(this, "application/xml", chain));
        return this.createRetrofit(apiServiceClass, new OkHttpClient(clientBuilder), SimpleXmlConverterFactory.create());
    }

    public <T> T createTextService(Class<T> apiServiceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
        builder.addInterceptor(chain -> proceedWithAccept(this, "text/plain, */*", chain));
        return this.createRetrofit(apiServiceClass, new OkHttpClient(builder), ScalarsConverterFactory.create());
    }

    public <T> T createScalarService(Class<T> apiServiceClass) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
        builder.addInterceptor(chain -> proceedWithAccept(this, "*/*", chain));
        return this.createRetrofit(apiServiceClass, new OkHttpClient(builder), ScalarsConverterFactory.create());
    }

    public EventStreamClient createEventStreamClient() {
        final OkHttpClient.Builder lib = new OkHttpClient.Builder(httpClient);
        lib.addInterceptor(chain -> proceedWithAccept(this, "text/event-stream", chain));
        OkHttpClient client =  new OkHttpClient(lib);
        return new EventStreamClient(client);
    }

    public com.pelrafen.an3.api.axxonnext.WebSocketApi createWebSocketClient() {
        HttpUrl serverUrl = server.getUrl();
        String url = String.format(
                Locale.getDefault(),
                "ws://%s:%d%sevents",
                serverUrl.h(),
                serverUrl.o(),
                serverUrl.c()
        );
        logger.info("ws client url = " + url);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder(httpClient);
        builder.addInterceptor(chain -> proceedWithAccept(this, "application/json", chain));
        final OkHttpClient client =  new OkHttpClient(builder);

        final Gson converter = new Gson();

        final GsonInboundParser parser = new GsonInboundParser(converter) {
            @Override
            public String getChannelName(n5.q_2 inboundMessage) {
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

    public static Response proceedWithAccept(ServerApiClient thiz, String acceptValue, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        Request.Builder builder = new Request.Builder(request);
        builder.a("User-Agent", thiz.userAgent);
        builder.a("Accept", acceptValue);
        builder.a("Connection", "close");
        builder.a("Accept-Encoding", "identity");

        if (thiz.server != null && thiz.server.getOrigin() == Server.Origin.CLOUD) {
            url.e("authToken", thiz.tokenProvider.getServerAddress());
        } else if (thiz.server != null && thiz.server.getUserInfo() != null && !thiz.server.getUserInfo().isEmpty()) {
            String token = thiz.server.getUserInfo();
            byte[] bytes = token.getBytes();
            builder.a(
                    "Authorization",
                    StringBuilders.newStringBuilder("Basic ")
                            .append(MapView2.encode(bytes, 0).trim())
                            .toString()
            );
        }
        builder.url(url.build());
        return chain.proceed(builder.build());
    }


    public static Response proceedWithCredentials(ServerApiClient thiz, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = new Request.Builder(request);
        HttpUrl.Builder url = request.url().newBuilder();

        if (thiz.server != null && thiz.server.getUserInfo() != null) {
            url.e("login", thiz.server.getUserInfoLogin());
            url.e("password", thiz.server.getUserInfoPassword());
        }
        builder.url(url.build());
        return chain.proceed(builder.build());
    }

    public String getToken() {
        return tokenProvider.getServerAddress();
    }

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
