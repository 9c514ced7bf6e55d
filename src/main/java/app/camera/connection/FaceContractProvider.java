package app.camera.connection;

import app.di.LazyProvider;
import app.face.search.FaceContract;

/**
 * LazyProvider typed to FaceContract; all behaviour comes from the base class.
 */
public final class FaceContractProvider extends LazyProvider<FaceContract> {
}
