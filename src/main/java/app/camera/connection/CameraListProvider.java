/*
 * Kodein TypeReference subclass that captures CameraList as a generic type token.
 */
package app.camera.connection;

import app.camera.ui.CameraList;
import org.kodein.di.TypeReference;

public final class CameraListProvider extends TypeReference<CameraList> {
}
