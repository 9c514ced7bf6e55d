package app.di;

import B9.D_2;
import app.camera.CameraView;

/**
 * Empty final class fixing D_2 to CameraView.
 */
public final class CameraViewBinding extends D_2<CameraView> {}
