package app.camera.connection;

import app.di.LazyProvider;

/**
 * LazyProvider typed to PresenterContract, which ConnectionPresenter implements.
 */
public final class PresenterContractProvider extends LazyProvider<PresenterContract> {
}
