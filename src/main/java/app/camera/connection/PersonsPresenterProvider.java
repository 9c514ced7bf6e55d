package app.camera.connection;

import app.di.LazyProvider;
import app.persons.PersonsPresenter;

/**
 * LazyProvider typed to PersonsPresenter; the class adds nothing to the base.
 */
public final class PersonsPresenterProvider extends LazyProvider<PersonsPresenter> {
}
