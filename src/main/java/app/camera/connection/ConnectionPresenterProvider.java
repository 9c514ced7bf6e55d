package app.camera.connection;

import app.di.LazyProvider;

/**
 * LazyProvider typed to the concrete ConnectionPresenter rather than its contract.
 */
public final class ConnectionPresenterProvider extends LazyProvider<ConnectionPresenter> {
}
