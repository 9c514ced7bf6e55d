/*
 * Kodein TypeReference subclass that captures AuditContracts.AuditPresenter as a type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import audit.AuditContracts;

public final class AuditPresenterProvider extends TypeReference<AuditContracts.AuditPresenter> {
}
