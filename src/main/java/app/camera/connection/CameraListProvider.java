package app.camera.connection;

import app.camera.ui.CameraList;
import app.di.LazyProvider;

/**
 * LazyProvider typed to CameraList; all behaviour comes from the base class.
 */
public final class CameraListProvider extends LazyProvider<CameraList> {
}
