package app.camera.connection;

import app.di.LazyProvider;
import app.persons.PersonsPresenterImpl;

/**
 * LazyProvider typed to the concrete PersonsPresenterImpl rather than the interface.
 */
public final class PersonsPresenterImplProvider extends LazyProvider<PersonsPresenterImpl> {
}
