/*
 * Kodein TypeReference subclass that captures MacroListPresenterImpl as a generic type token.
 */
package app.camera.connection;

import actions.MacroListPresenterImpl;
import org.kodein.di.TypeReference;

public final class MacroListPresenterImplProvider extends TypeReference<MacroListPresenterImpl> {
}
