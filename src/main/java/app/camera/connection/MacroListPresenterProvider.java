package app.camera.connection;

import actions.MacroListPresenter;
import app.di.LazyProvider;

/**
 * LazyProvider typed to the MacroListPresenter interface, not to the Impl class.
 */
public final class MacroListPresenterProvider extends LazyProvider<MacroListPresenter> {
}
