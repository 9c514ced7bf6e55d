/*
 * Kodein TypeReference subclass that captures ConnectionPresenter as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;

public final class ConnectionPresenterProvider extends TypeReference<ConnectionPresenter> {
}
