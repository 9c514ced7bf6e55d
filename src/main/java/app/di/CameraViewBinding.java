package app.di;

import org.kodein.di.TypeReference;
import app.camera.CameraView;

/**
 * Empty final class fixing TypeReference to CameraView.
 */
public final class CameraViewBinding extends TypeReference<CameraView> {}
