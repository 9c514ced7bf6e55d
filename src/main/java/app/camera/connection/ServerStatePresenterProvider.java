/*
 * Kodein TypeReference subclass that captures ServerStatePresenter as a generic type token.
 */
package app.camera.connection;

import app.camerastate.ServerStatePresenter;
import org.kodein.di.TypeReference;

public final class ServerStatePresenterProvider extends TypeReference<ServerStatePresenter> {
}
