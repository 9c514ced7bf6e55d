package app.camera.connection;

import actions.MacroListPresenterImpl;
import app.di.LazyProvider;

/**
 * LazyProvider typed to the concrete MacroListPresenterImpl rather than the interface.
 */
public final class MacroListPresenterImplProvider extends LazyProvider<MacroListPresenterImpl> {
}
