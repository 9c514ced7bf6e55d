package app.camera.connection;

import app.camerastate.ServerStatePresenter;
import app.di.LazyProvider;

/**
 * LazyProvider typed to ServerStatePresenter; the class body is empty.
 */
public final class ServerStatePresenterProvider extends LazyProvider<ServerStatePresenter> {
}
