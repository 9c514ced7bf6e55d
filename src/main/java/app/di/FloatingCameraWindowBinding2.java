package app.di;

import B9.D_2;
import app.overlay.FloatingCameraWindow;

/**
 * Second FloatingCameraWindow subclass of D_2, separate from the first.
 */
public final class FloatingCameraWindowBinding2 extends D_2<FloatingCameraWindow> {}
