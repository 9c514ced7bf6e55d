/*
 * Kodein TypeReference subclass that captures MapPresenter as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.map.MapPresenter;

public final class MapPresenterProvider extends TypeReference<MapPresenter> {
}
