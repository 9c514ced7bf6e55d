/*
 * Kodein TypeReference subclass that captures AuditPresenter as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import audit.AuditPresenter;

public final class AuditPresenterImplProvider extends TypeReference<AuditPresenter> {
}
