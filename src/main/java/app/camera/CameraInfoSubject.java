package app.camera;

import B9.D_2;

import ptz.control.PtzPresenter;

/**
 * Binds D_2 to PtzPresenter and adds no members of its own.
 */
public final class CameraInfoSubject extends D_2<PtzPresenter> {
}
