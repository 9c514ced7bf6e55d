/*
 * Kodein TypeReference subclass that captures Prefs as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

public final class PrefsProviderB extends TypeReference<Prefs> {
}
