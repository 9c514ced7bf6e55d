package app.di;

import org.kodein.di.TypeReference;
import app.overlay.FloatingCameraWindow;

/**
 * Second FloatingCameraWindow subclass of TypeReference, separate from the first.
 */
public final class FloatingCameraWindowBinding2 extends TypeReference<FloatingCameraWindow> {}
