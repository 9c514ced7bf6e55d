/*
 * Kodein TypeReference subclass that captures HostPresenter as a generic type token.
 */
package app.camera.connection;

import app.camerastate.HostPresenter;
import org.kodein.di.TypeReference;

public final class HostPresenterProvider extends TypeReference<HostPresenter> {
}
