/*
 * Consumer whose kind picks the action: 0 stores the incoming version string on the server, and
 * any other value logs the server name with the size of the incoming camera list.
 */
package app.server;

import timber.log.Timber;

import com.pelrafen.an3.model.Server;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ServerUpdateConsumer implements Consumer {

    public ServerUpdateConsumer(Server server, int i) {
        this.kind = i;
        this.server = server;
    }

    public final int kind;
    public final Server server;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Server server = this.server;
                String version = (String) obj;
                Intrinsics.checkNotNullParameter(server, "$server");
                server.setVersion(version);
                break;
            default:
                Server server2 = this.server;
                List cameras = (List) obj;
                Timber.Tree appLog = Timber.asTree();
                // Only the list's size is logged, for example "connected to server X, cameras: 3".
                appLog.i("connected to server " + server2.getName() + ", cameras: " + cameras.size());
                break;
        }
    }
}
