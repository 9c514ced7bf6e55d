package app.camera.connection;

import app.di.LazyProvider;
import app.face.search.FacePresenter;

/**
 * LazyProvider typed to FacePresenter; all behaviour comes from the base class.
 */
public final class FacePresenterProvider extends LazyProvider<FacePresenter> {
}
