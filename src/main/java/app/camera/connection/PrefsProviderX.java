/*
 * Kodein TypeReference subclass that also captures Prefs as a type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

public final class PrefsProviderX extends TypeReference<Prefs> {
}
