/*
 * Kodein TypeReference subclass that also captures CamerasPresenterContract as a type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.elverel.CamerasPresenterContract;

public final class CamerasPresenterContractProviderQ extends TypeReference<CamerasPresenterContract> {
}
