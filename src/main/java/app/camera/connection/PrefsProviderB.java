package app.camera.connection;

import app.di.LazyProvider;
import com.pelrafen.an3.utils.Prefs;

/**
 * LazyProvider typed to Prefs; the class body is empty.
 */
public final class PrefsProviderB extends LazyProvider<Prefs> {
}
