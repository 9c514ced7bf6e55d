/*
 * Mapping function whose kind, fixed by the constructor, picks one of four steps over two captured
 * objects. Kind 0 turns a tick into an object-status request on MapPresenter2. Kind 1 rebuilds a
 * server URL with credentials and a name fragment and returns a local Server. Kind 2 turns a tick
 * into a Single list of hardware and webserver check results, and kind 3 delegates to
 * EventUpdaterService.buildUpdatesPoll. The casts in apply depend on which constructor filled
 * first and second.
 */
package app.map;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableToListSingle;
import app.camerastate.AlwaysTrueFunction;
import app.camerastate.DispatchConsumer;
import app.camerastate.InfoLogger;
import app.camerastate.ResultMapper;
import app.camerastate.ServerStatePresenter;
import app.camerastate.WebserverStatErrorLogger;
import app.server.HostApi;
import app.server.ServerClient;
import app.util2.CommonUtilsKt;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.utils.periodic_updater.EventUpdaterService;
import io.reactivex.rxjava3.internal.operators.mixed.FlowableConcatMapSingle;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnError;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import unnamed.HardwareFlatMapper;

public final class ServerStepFunction implements io.reactivex.rxjava3.functions.Function {

    public final int kind;
    /**
     * By kind, first holds MapPresenter2, Server, ServerStatePresenter or EventUpdaterService.
     */
    public final Object first;
    /**
     * By kind, second holds the cluster id String, the URL String, the HostApi or the Server.
     */
    public final Object second;

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0:
                // The emitted Long is passed on as the tick that drives the status request.
                return MapPresenter2.requestObjectStatus((MapPresenter2) this.first, (String) this.second, (Long) object);
            case 1:
                String url = (String) this.second;
                Server server = (Server) this.first;
                Boolean isSecure = (Boolean) object;
                okhttp3.HttpUrl.Builder builder = null;
                okhttp3.HttpUrl httpUrl = null;
                try {
                    okhttp3.HttpUrl.Builder newBuilder = new okhttp3.HttpUrl.Builder();
                    // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse; the
                    // catch below leaves httpUrl null.
                    newBuilder = okhttp3.HttpUrl.get(url).newBuilder();
                    httpUrl = newBuilder.build();
                } catch (IllegalArgumentException ignored) {
                }
                // credentials and server name are only added when the url could be parsed
                if (httpUrl != null) {
                    builder = httpUrl.newBuilder();
                    String userName = server.userName();
                    // A null user name or password becomes an empty string before it is set on the
                    // builder.
                    builder.username(userName == null ? "" : userName);
                    String password = server.password();
                    builder.password(password == null ? "" : password);
                    // The server name goes into the fragment, so a server named Lobby gives the
                    // fragment name=Lobby.
                    builder.fragment(kotlin.jvm.internal.Intrinsics.stringPlus("name=", server.getName()));
                }
                Number id = server.getId();
                // If parsing failed, builder is still null, and String.valueOf turns it into the
                // text "null", which becomes the local server's URL.
                return Server.createLocal(id.longValue(), String.valueOf(builder));
            case 2:
                ServerStatePresenter presenter = (ServerStatePresenter) this.first;
                HostApi api = (HostApi) this.second;
                Long tick = (Long) object;
                // hardware and webserver checks, each falling back to false, collected into one list
                io.reactivex.rxjava3.core.Single hardwareList = api.hardware().flatMap(new HardwareFlatMapper(api), false, Integer.MAX_VALUE).toList();
                InfoLogger hardwareErrorLogger = InfoLogger.HARDWARE;
                // The error is logged here, before the fallback further down replaces it, so the
                // log still sees the real failure.
                SingleDoOnError hardwareLogged = new SingleDoOnError<>(hardwareList, hardwareErrorLogger);
                // The dispatch consumers are attached after this step, so they run wherever this
                // step delivers the result.
                io.reactivex.rxjava3.core.Single hardwareOnMain = CommonUtilsKt.observeOnMainSingle(hardwareLogged);
                DispatchConsumer hardwareDispatch = new DispatchConsumer(presenter, 8);
                SingleDoOnSuccess hardwareDispatched = new SingleDoOnSuccess<>(hardwareOnMain, hardwareDispatch);
                AlwaysTrueFunction hardwareMapper = AlwaysTrueFunction.INSTANCE;
                io.reactivex.rxjava3.core.Single hardwareMapped = new SingleMap<>(hardwareDispatched, hardwareMapper);
                Boolean fallback = Boolean.FALSE;
                // An error from any earlier step, including one thrown by the dispatch consumer,
                // becomes FALSE, so a failing hardware check never fails the combined list.
                io.reactivex.rxjava3.core.Single hardwareCheck = hardwareMapped.onErrorReturnItem(fallback);
                io.reactivex.rxjava3.core.Single webserver = api.webserver();
                WebserverStatErrorLogger webserverErrorLogger = WebserverStatErrorLogger.INSTANCE;
                SingleDoOnError webserverLogged = new SingleDoOnError<>(webserver, webserverErrorLogger);
                io.reactivex.rxjava3.core.Single webserverOnMain = CommonUtilsKt.observeOnMainSingle(webserverLogged);
                DispatchConsumer webserverDispatch = new DispatchConsumer(presenter, 9);
                SingleDoOnSuccess webserverDispatched = new SingleDoOnSuccess<>(webserverOnMain, webserverDispatch);
                DispatchConsumer webserverDispatch2 = new DispatchConsumer(presenter, 10);
                // The webserver result reaches dispatch 9 and then dispatch 10, in that order.
                SingleDoOnSuccess webserverDispatched2 = new SingleDoOnSuccess<>(webserverDispatched, webserverDispatch2);
                ResultMapper webserverMapper = ResultMapper.ALWAYS_TRUE;
                // As with hardware, a webserver failure at any step turns into FALSE instead of an
                // error.
                io.reactivex.rxjava3.core.Single webserverCheck = new SingleMap<>(webserverDispatched2, webserverMapper).onErrorReturnItem(fallback);
                // The array order fixes the list order: the hardware result comes first and the
                // webserver result second.
                io.reactivex.rxjava3.core.Flowable checks = io.reactivex.rxjava3.core.Flowable.fromArray(new SingleSource[]{hardwareCheck, webserverCheck});
                io.reactivex.rxjava3.functions.Function identity = io.reactivex.rxjava3.internal.functions.Functions.identity();
                // The 2 checked here is the prefetch FlowableConcatMapSingle gets on the next line.
                io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(2, "prefetch");
                // concatMapSingle subscribes to one check at a time, so the webserver request
                // starts only after the hardware check has finished. Because both checks fall back
                // to FALSE, the BOUNDARY error mode never receives an error.
                FlowableConcatMapSingle concatenated = new FlowableConcatMapSingle<>(checks, identity, io.reactivex.rxjava3.internal.util.ErrorMode.BOUNDARY, 2);
                // The tick value plays no part here; each apply builds a fresh chain, so every
                // tick runs both checks again. With a failing hardware check the list is [false,
                // webserver result].
                return new FlowableToListSingle<>(concatenated);
            default:
                return EventUpdaterService.buildUpdatesPoll((EventUpdaterService) this.first, (Server) this.second, (ServerClient) object);
        }
    }

    /**
     * Kind 0: the presenter goes into first and the cluster id into second.
     */
    public ServerStepFunction(MapPresenter2 owner, String clusterId) {
        this.kind = 0;
        this.first = owner;
        this.second = clusterId;
    }

    public ServerStepFunction(ServerStatePresenter owner, HostApi api) {
        this.kind = 2;
        this.first = owner;
        this.second = api;
    }

    public ServerStepFunction(EventUpdaterService owner, Server server) {
        this.kind = 3;
        this.first = owner;
        this.second = server;
    }

    /**
     * Kind 1 stores its arguments reversed: the server goes into first and the URL into second,
     * matching the casts in apply.
     */
    public ServerStepFunction(String url, Server server) {
        this.kind = 1;
        this.second = url;
        this.first = server;
    }
}
