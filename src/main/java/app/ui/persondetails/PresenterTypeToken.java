/*
 * Kodein type token whose generic super type identifies PersonDetailsPresenter for the fragment's
 * lookup.
 */
package app.ui.persondetails;

import org.kodein.di.TypeReference;

public final class PresenterTypeToken extends TypeReference<PersonDetailsPresenter> {
}
