package app.di;

import org.kodein.di.TypeReference;
import app.camera.CameraPlaybackPresenter;

/**
 * No members; TypeReference supplies everything for CameraPlaybackPresenter.
 */
public final class CameraPlaybackPresenterBinding extends TypeReference<CameraPlaybackPresenter> {}
