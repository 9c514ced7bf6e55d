package app.server;

import com.pelrafen.an3.model.Server;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * Makes a ServerClient for a Server, either as an Observable or as a Single.
 */
public interface ClientFactory {
    Observable<ServerClient> createClient(Server server);

    Single<ServerClient> createClientAsync(Server server);

    /** createClient under the name the event preview calls it by. */
    default Observable<ServerClient> connect(Server server) {
        return createClient(server);
    }

    ClientFactory withOption(Boolean z);

    /** createClientAsync under the name the widget setup calls it by. */
    default Single<ServerClient> build(Server server) {
        return createClientAsync(server);
    }
}
