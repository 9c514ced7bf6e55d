package app.camera.connection;

import app.di.LazyProvider;
import audit.AuditPresenter;

/**
 * LazyProvider typed to audit.AuditPresenter; the class body is empty.
 */
public final class AuditPresenterImplProvider extends LazyProvider<AuditPresenter> {
}
