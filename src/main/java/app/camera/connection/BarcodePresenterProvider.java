package app.camera.connection;

import app.di.LazyProvider;
import scan.BarcodePresenter;

/**
 * LazyProvider typed to BarcodePresenter; all behaviour comes from the base class.
 */
public final class BarcodePresenterProvider extends LazyProvider<BarcodePresenter> {
}
