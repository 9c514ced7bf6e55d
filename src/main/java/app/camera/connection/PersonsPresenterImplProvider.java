/*
 * Kodein TypeReference subclass that captures PersonsPresenterImpl as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.persons.PersonsPresenterImpl;

public final class PersonsPresenterImplProvider extends TypeReference<PersonsPresenterImpl> {
}
