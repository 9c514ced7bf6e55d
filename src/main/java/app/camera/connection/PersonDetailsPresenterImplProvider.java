/*
 * Kodein TypeReference subclass that captures PersonDetailsPresenterImpl as a generic runtime type
 * token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.ui.persondetails.PersonDetailsPresenterImpl;

public final class PersonDetailsPresenterImplProvider extends TypeReference<PersonDetailsPresenterImpl> {
}
