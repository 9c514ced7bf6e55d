package app.camera.connection;

import app.di.LazyProvider;
import audit.AuditContracts;

/**
 * LazyProvider typed to the nested AuditContracts.AuditPresenter, not to audit.AuditPresenter.
 */
public final class AuditPresenterProvider extends LazyProvider<AuditContracts.AuditPresenter> {
}
