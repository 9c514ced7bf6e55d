/*
 * Kodein TypeReference subclass that captures CameraProbe as a generic type token.
 */
package app.camera.connection;

import app.camera2.CameraProbe;
import org.kodein.di.TypeReference;

public final class CameraProbeProvider extends TypeReference<CameraProbe> {
}
