/*
 * Kodein TypeReference subclass that captures MapPresenter2 as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.map.MapPresenter2;

public final class MapPresenter2Provider extends TypeReference<MapPresenter2> {
}
