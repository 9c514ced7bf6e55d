package app.camera.connection;

import app.di.LazyProvider;
import app.server.ClientFactory;

/**
 * LazyProvider typed to ClientFactory, which ConnectionPresenter uses to create clients.
 */
public final class ClientBuilderProvider extends LazyProvider<ClientFactory> {
}
