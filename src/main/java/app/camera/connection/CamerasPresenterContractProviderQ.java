package app.camera.connection;

import app.di.LazyProvider;
import app.elverel.CamerasPresenterContract;

/**
 * Identical in shape to CamerasPresenterContractProvider; it is a distinct type.
 */
public final class CamerasPresenterContractProviderQ extends LazyProvider<CamerasPresenterContract> {
}
