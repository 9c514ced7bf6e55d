/*
 * Kodein TypeReference subclass that captures FacePresenter as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.face.search.FacePresenter;

public final class FacePresenterProvider extends TypeReference<FacePresenter> {
}
