package app.camera.connection;

import app.camerastate.HostPresenter;
import app.di.LazyProvider;

/**
 * LazyProvider typed to HostPresenter; the class declares no members of its own.
 */
public final class HostPresenterProvider extends LazyProvider<HostPresenter> {
}
