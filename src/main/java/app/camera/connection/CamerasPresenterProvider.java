package app.camera.connection;

import app.di.LazyProvider;
import unnamed.CamerasPresenter;

/**
 * LazyProvider typed to CamerasPresenter; the class declares no members of its own.
 */
public final class CamerasPresenterProvider extends LazyProvider<CamerasPresenter> {
}
