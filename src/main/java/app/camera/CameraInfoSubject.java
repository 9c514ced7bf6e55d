package app.camera;

import org.kodein.di.TypeReference;

import ptz.control.PtzPresenter;

/**
 * Binds TypeReference to PtzPresenter and adds no members of its own.
 */
public final class CameraInfoSubject extends TypeReference<PtzPresenter> {
}
