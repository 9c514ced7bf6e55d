package app.servers;

import com.pelrafen.an3.model.Server;

import okhttp3.HttpUrl;

/**
 * The step of a redirect that moves a server to the address the server answered with: the same
 * id, name and login, at the new URL (its scheme, host, port and path).
 */
public final class ServerStepFunction implements io.reactivex.rxjava3.functions.Function<Boolean, Server> {

    private final String url;
    private final Server server;

    public ServerStepFunction(String url, Server server) {
        this.url = url;
        this.server = server;
    }

    @Override
    public Server apply(Boolean confirmed) {
        HttpUrl target = HttpUrl.parse(url);
        if (target == null) {
            throw new IllegalArgumentException("bad redirect url: " + url);
        }
        HttpUrl.Builder builder = target.newBuilder();
        if (server.userName() != null && !server.userName().isEmpty()) {
            builder.username(server.userName());
            builder.password(server.password() == null ? "" : server.password());
        }
        Server moved = Server.createLocal(server.getId(), builder.build().toString(), server.getName());
        // Stored in its share form, as the server editor stores it.
        return Server.createLocal(server.getId(), moved.getShareUri().toASCIIString(), server.getName());
    }
}
