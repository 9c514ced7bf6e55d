/*
 * Maps a ServerClient to a Single that runs the server info's auth check and emits that same
 * client on success; any failure becomes ApiConnectException through ErrorWrapper.
 */
package app.server;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ClientAuthMapper implements Function {
    public static final ClientAuthMapper INSTANCE = new ClientAuthMapper();

    private ClientAuthMapper() {}

    @Override
    public final Object apply(Object obj) {
        ServerClient client = (ServerClient) obj;
        Intrinsics.checkNotNullParameter(client, "client");
        return client.getServerInfo().checkAuth().toSingleDefault(client).onErrorResumeNext(ErrorWrapper.INSTANCE);
    }
}
