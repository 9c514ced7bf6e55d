/*
 * Kodein TypeReference subclass that captures PersonDetailsPresenter as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.ui.persondetails.PersonDetailsPresenter;

public final class PersonDetailsPresenterProvider extends TypeReference<PersonDetailsPresenter> {
}
