package app.map;

import H6.w_2;
import R6.L_2;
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
import unnamed.HardwareFlatMapper;

/**
 * One function class covers four pipeline steps. Each constructor fixes kind and puts into first
 * and second exactly the types its branch casts back to.
 */
public final class ServerStepFunction implements L6.e_2 {

    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0:
                return MapPresenter2.fetchObjectStatus((MapPresenter2) this.first, (String) this.second, (Long) object);
            case 1:
                String url = (String) this.second;
                Server server = (Server) this.first;
                Boolean isSecure = (Boolean) object;
                f9.y_2.a_2 builder = null;
                f9.y_2 httpUrl = null;
                try {
                    f9.y_2.a_2 newBuilder = new f9.y_2.a_2();
                    // A url that cannot be parsed throws IllegalArgumentException, which is caught
                    // here and leaves httpUrl null.
                    newBuilder.m(null, url);
                    httpUrl = newBuilder.f();
                } catch (IllegalArgumentException ignored) {
                }
                // credentials and server name are only added when the url could be parsed
                if (httpUrl != null) {
                    builder = httpUrl.j();
                    String userName = server.userName();
                    // A null user name or password is replaced by an empty string before it is
                    // set.
                    builder.B(userName == null ? "" : userName);
                    String password = server.password();
                    builder.n(password == null ? "" : password);
                    builder.j(z7.k_2.j("name=", server.getName()));
                }
                Number id = server.getId();
                // When the url could not be parsed, builder stays null and String.valueOf turns it
                // into the text "null".
                return Server.createLocal(id.longValue(), String.valueOf(builder));
            case 2:
                ServerStatePresenter presenter = (ServerStatePresenter) this.first;
                HostApi api = (HostApi) this.second;
                Long tick = (Long) object;
                // hardware and webserver checks, each falling back to false, collected into one list
                H6.s_2 hardwareList = api.hardware().w(new HardwareFlatMapper(api), false, Integer.MAX_VALUE).W();
                InfoLogger hardwareErrorLogger = InfoLogger.HARDWARE;
                V6.f_2 hardwareLogged = new V6.f_2<>(hardwareList, hardwareErrorLogger);
                H6.s_2 hardwareOnMain = CommonUtilsKt.observeOnMain(hardwareLogged);
                // The presenter receives hardware results with code 8; the webserver result passes
                // through code 9 first and then code 10.
                DispatchConsumer hardwareDispatch = new DispatchConsumer(presenter, 8);
                V6.i_2 hardwareDispatched = new V6.i_2<>(hardwareOnMain, hardwareDispatch);
                AlwaysTrueFunction hardwareMapper = AlwaysTrueFunction.INSTANCE;
                H6.s_2 hardwareMapped = new V6.l_2<>(hardwareDispatched, hardwareMapper);
                // The same FALSE value is the fallback for both checks.
                Boolean fallback = Boolean.FALSE;
                H6.s_2 hardwareCheck = hardwareMapped.v(fallback);
                H6.s_2 webserver = api.webserver();
                WebserverStatErrorLogger webserverErrorLogger = WebserverStatErrorLogger.INSTANCE;
                V6.f_2 webserverLogged = new V6.f_2<>(webserver, webserverErrorLogger);
                H6.s_2 webserverOnMain = CommonUtilsKt.observeOnMain(webserverLogged);
                DispatchConsumer webserverDispatch = new DispatchConsumer(presenter, 9);
                V6.i_2 webserverDispatched = new V6.i_2<>(webserverOnMain, webserverDispatch);
                DispatchConsumer webserverDispatch2 = new DispatchConsumer(presenter, 10);
                V6.i_2 webserverDispatched2 = new V6.i_2<>(webserverDispatched, webserverDispatch2);
                ResultMapper webserverMapper = ResultMapper.WEBSERVER;
                H6.s_2 webserverCheck = new V6.l_2<>(webserverDispatched2, webserverMapper).v(fallback);
                // The hardware check comes first in the array and the webserver check second.
                H6.f_2 checks = H6.f_2.n(new w_2[]{hardwareCheck, webserverCheck});
                L6.e_2 identity = N6.a_2.g();
                // The 2 checked here matches the two 2s passed to T6.b_2 on the next line.
                N6.b_2.a(2, "prefetch");
                T6.b_2 concatenated = new T6.b_2<>(checks, identity, 2, 2);
                return new L_2<>(concatenated);
            default:
                // Kind 3 and any unmatched kind land here, with the argument cast to ServerClient.
                return EventUpdaterService.buildUpdatesPoll((EventUpdaterService) this.first, (Server) this.second, (ServerClient) object);
        }
    }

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
     * The url is stored in second and the server in first, the reverse of the argument order.
     */
    public ServerStepFunction(String url, Server server) {
        this.kind = 1;
        this.second = url;
        this.first = server;
    }
}
