/*
 * Kodein TypeReference subclass that captures CamerasPresenter as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import unnamed.CamerasPresenter;

public final class CamerasPresenterProvider extends TypeReference<CamerasPresenter> {
}
