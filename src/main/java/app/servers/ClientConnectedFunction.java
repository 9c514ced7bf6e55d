package app.servers;

import app.server.ServerClient;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * The last step of connecting to a server whose login was accepted: its configuration (cameras) is
 * loaded, so the main screen opens with it; the result says whether the server answered.
 */
public final class ClientConnectedFunction implements Function<ServerClient, SingleSource<Boolean>> {

    public static final ClientConnectedFunction INSTANCE = new ClientConnectedFunction();

    private ClientConnectedFunction() {
    }

    @Override
    public Single<Boolean> apply(ServerClient client) {
        return client.getServerInfo().isAvailable();
    }
}
