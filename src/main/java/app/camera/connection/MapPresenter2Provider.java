package app.camera.connection;

import app.di.LazyProvider;
import app.map.MapPresenter2;

/**
 * LazyProvider typed to MapPresenter2; it is a separate type from MapPresenterProvider.
 */
public final class MapPresenter2Provider extends LazyProvider<MapPresenter2> {
}
