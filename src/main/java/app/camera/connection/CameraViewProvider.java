/*
 * Kodein TypeReference subclass that captures CameraView as a generic type token.
 */
package app.camera.connection;

import app.camera2.CameraView;
import org.kodein.di.TypeReference;

public final class CameraViewProvider extends TypeReference<CameraView> {
}
