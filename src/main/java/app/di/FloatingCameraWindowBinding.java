package app.di;

import org.kodein.di.TypeReference;
import app.overlay.FloatingCameraWindow;

/**
 * Fixes TypeReference to FloatingCameraWindow; FloatingCameraWindowBinding2 repeats the type.
 */
public final class FloatingCameraWindowBinding extends TypeReference<FloatingCameraWindow> {}
