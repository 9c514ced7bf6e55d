/*
 * Stateless RxJava function that takes a connected ServerClient and returns its server info's
 * default camera; the private constructor makes instance the only object.
 */
package widget;

import app.server.ServerClient;

public final class ClientCamerasMapper implements io.reactivex.rxjava3.functions.Function {
	public static final ClientCamerasMapper instance = new ClientCamerasMapper();
	private ClientCamerasMapper() {
	}
	@Override
	public final Object apply(Object object) {
		final ServerClient serverClient = (ServerClient) object;
		return serverClient.getServerInfo().getDefaultCamera();
	}
}
