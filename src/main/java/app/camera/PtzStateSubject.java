package app.camera;

import org.kodein.di.TypeReference;

import ptz.control.PtzPresenterImpl;

/**
 * Binds TypeReference to PtzPresenterImpl and adds no members of its own.
 */
public final class PtzStateSubject extends TypeReference<PtzPresenterImpl> {
}
