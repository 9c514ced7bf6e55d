package app.camera.connection;

import app.di.LazyProvider;
import com.pelrafen.an3.utils.Prefs;

/**
 * One of several identical Prefs providers; each is a distinct type.
 */
public final class PrefsProviderD extends LazyProvider<Prefs> {
}
