package app.camera.connection;

import app.di.LazyProvider;
import app.elverel.CamerasPresenterContract;

/**
 * LazyProvider typed to CamerasPresenterContract; CamerasPresenterContractProviderQ has the same
 * shape.
 */
public final class CamerasPresenterContractProvider extends LazyProvider<CamerasPresenterContract> {
}
