package app.camera.connection;

import app.camera2.CameraView;
import app.di.LazyProvider;

/**
 * LazyProvider typed to CameraView; all behaviour comes from the base class.
 */
public final class CameraViewProvider extends LazyProvider<CameraView> {
}
