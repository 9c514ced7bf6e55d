package app.servers;

import app.server.ServerClient;

import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Pair;

/**
 * The status check's step for a server that answered: the client with the cameras of its stored
 * configuration (read from the local configuration cache, so it does not wait on the network).
 */
public final class ClientCamerasFunction implements Function<ServerClient, Pair<ServerClient, List<Camera>>> {

    public static final ClientCamerasFunction INSTANCE = new ClientCamerasFunction();

    private ClientCamerasFunction() {
    }

    @Override
    public Pair<ServerClient, List<Camera>> apply(ServerClient client) {
        return new Pair<>(client, client.getServerInfo().getCameras2().blockingGet());
    }
}
