/*
 * Kodein TypeReference subclass that captures CameraListPresenter as a generic type token.
 */
package app.camera.connection;

import app.camera.ui.CameraListPresenter;
import org.kodein.di.TypeReference;

public final class CameraListPresenterProvider extends TypeReference<CameraListPresenter> {
}
