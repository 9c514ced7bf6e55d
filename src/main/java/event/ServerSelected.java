package event;

import app.events2.Event;

import com.pelrafen.an3.model.Server;

import z7.k_2;

public final class ServerSelected implements Event {

    private final Server server;

    public ServerSelected(Server server) {
        k_2.e(server, "server");
        this.server = server;
    }

    public final Server getServer() {
        return this.server;
    }
}
