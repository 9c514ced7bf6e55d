/*
 * Maps a connected client to its camera request, letting flatMapSingle in the presenter turn each
 * connection into one camera-list emission.
 */
package app.eventsettings;

import app.server.ServerClient;

import io.reactivex.rxjava3.functions.Function;

public final class ServerMapper implements Function {
    public static final ServerMapper instance = new ServerMapper();

    private ServerMapper() {
    }

    @Override
    public final Object apply(Object client) {
        return ((ServerClient) client).getServerInfo().getCameras2();
    }
}
