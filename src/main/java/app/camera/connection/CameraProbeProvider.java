package app.camera.connection;

import app.camera2.CameraProbe;
import app.di.LazyProvider;

/**
 * LazyProvider typed to CameraProbe; all behaviour comes from the base class.
 */
public final class CameraProbeProvider extends LazyProvider<CameraProbe> {
}
