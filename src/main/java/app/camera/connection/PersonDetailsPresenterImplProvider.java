package app.camera.connection;

import app.di.LazyProvider;
import app.ui.persondetails.PersonDetailsPresenterImpl;

/**
 * LazyProvider typed to the concrete PersonDetailsPresenterImpl rather than the interface.
 */
public final class PersonDetailsPresenterImplProvider extends LazyProvider<PersonDetailsPresenterImpl> {
}
