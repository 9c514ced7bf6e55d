/*
 * Builds ServerClient instances for a Server, as an Observable or a Single, and returns a factory
 * adjusted by a Boolean through withOption.
 */
package app.server;

import com.pelrafen.an3.model.Server;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface ClientFactory {
    Observable<ServerClient> createClient(Server server);

    Single<ServerClient> createClientAsync(Server server);

    ClientFactory withOption(Boolean z);
}
