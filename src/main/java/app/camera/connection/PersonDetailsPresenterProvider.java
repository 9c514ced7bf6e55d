package app.camera.connection;

import app.di.LazyProvider;
import app.ui.persondetails.PersonDetailsPresenter;

/**
 * LazyProvider typed to PersonDetailsPresenter; the class declares no members of its own.
 */
public final class PersonDetailsPresenterProvider extends LazyProvider<PersonDetailsPresenter> {
}
