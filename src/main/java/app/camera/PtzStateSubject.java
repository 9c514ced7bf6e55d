package app.camera;

import B9.D_2;

import ptz.control.PtzPresenterImpl;

/**
 * Binds D_2 to PtzPresenterImpl and adds no members of its own.
 */
public final class PtzStateSubject extends D_2<PtzPresenterImpl> {
}
