/*
 * Consumer for the outcome of a connection attempt, chosen by kind: 0 passes the connected
 * ServerClient to ClientProvider's success logger, any other value passes the Throwable to its
 * failure logger, both together with the stored provider and server.
 */
package app.server;

import com.pelrafen.an3.api.common.ClientProvider;
import com.pelrafen.an3.model.Server;

import io.reactivex.rxjava3.functions.Consumer;

public final class ServerErrorConsumer implements Consumer {
    public final ClientProvider api;
    public final Server server;

    /**
     * kind decides how accept casts its input, so 0 belongs on the success path and other values
     * only on the error path.
     */
    public ServerErrorConsumer(ClientProvider clientProvider, Server server, int i) {
        this.kind = i;
        this.api = clientProvider;
        this.server = server;
    }

    public final int kind;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ClientProvider.logConnectionSuccess(this.api, this.server, (ServerClient) obj);
                break;
            default:
                ClientProvider.logConnectionFailure(this.api, this.server, (Throwable) obj);
                break;
        }
    }
}
