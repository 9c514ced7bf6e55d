/*
 * Kodein TypeReference subclass that captures PersonsPresenter as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.persons.PersonsPresenter;

public final class PersonsPresenterProvider extends TypeReference<PersonsPresenter> {
}
