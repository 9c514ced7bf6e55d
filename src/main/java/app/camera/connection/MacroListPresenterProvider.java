/*
 * Kodein TypeReference subclass that captures MacroListPresenter as a generic type token.
 */
package app.camera.connection;

import actions.MacroListPresenter;
import org.kodein.di.TypeReference;

public final class MacroListPresenterProvider extends TypeReference<MacroListPresenter> {
}
