package app.camera.connection;

import app.camera.ui.CameraListPresenter;
import app.di.LazyProvider;

/**
 * LazyProvider typed to CameraListPresenter; the class declares no members of its own.
 */
public final class CameraListPresenterProvider extends LazyProvider<CameraListPresenter> {
}
