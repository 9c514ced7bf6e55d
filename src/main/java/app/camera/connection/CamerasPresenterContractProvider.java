/*
 * Kodein TypeReference subclass that captures CamerasPresenterContract as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.elverel.CamerasPresenterContract;

public final class CamerasPresenterContractProvider extends TypeReference<CamerasPresenterContract> {
}
