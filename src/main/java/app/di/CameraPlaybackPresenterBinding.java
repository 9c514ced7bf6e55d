package app.di;

import B9.D_2;
import app.camera.CameraPlaybackPresenter;

/**
 * No members; D_2 supplies everything for CameraPlaybackPresenter.
 */
public final class CameraPlaybackPresenterBinding extends D_2<CameraPlaybackPresenter> {}
