/*
 * Kodein TypeReference subclass that captures PresenterContract as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;

public final class PresenterContractProvider extends TypeReference<PresenterContract> {
}
