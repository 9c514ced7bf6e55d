/*
 * Event carrying one selected Server, which is null-checked in the constructor and returned
 * unchanged by getServer.
 */
package event;

import app.events2.Event;

import com.pelrafen.an3.model.Server;

import kotlin.jvm.internal.Intrinsics;

public final class ServerSelected implements Event {

    private final Server server;

    public ServerSelected(Server server) {
        Intrinsics.checkNotNullParameter(server, "server");
        this.server = server;
    }

    public final Server getServer() {
        return this.server;
    }
}
