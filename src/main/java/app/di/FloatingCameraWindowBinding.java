package app.di;

import B9.D_2;
import app.overlay.FloatingCameraWindow;

/**
 * Fixes D_2 to FloatingCameraWindow; FloatingCameraWindowBinding2 repeats the type.
 */
public final class FloatingCameraWindowBinding extends D_2<FloatingCameraWindow> {}
