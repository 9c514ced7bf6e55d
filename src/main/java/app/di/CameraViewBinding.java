package app.di;

import org.kodein.di.TypeReference;
import app.camera.CameraView;

/**
 * Empty final class fixing D_2 to CameraView.
 */
public final class CameraViewBinding extends TypeReference<CameraView> {}
