package app.camera.connection;

import app.di.LazyProvider;
import app.map.MapPresenter;

/**
 * LazyProvider typed to MapPresenter; it is a separate type from MapPresenter2Provider.
 */
public final class MapPresenterProvider extends LazyProvider<MapPresenter> {
}
