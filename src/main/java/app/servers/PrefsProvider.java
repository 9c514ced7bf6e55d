package app.servers;

import org.kodein.di.TypeReference;

import com.pelrafen.an3.utils.Prefs;

/**
 * Declares no members; its behavior comes from TypeReference typed to Prefs.
 */
public final class PrefsProvider extends TypeReference<Prefs> {
}
