package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Fifteenth Prefs subclass of TypeReference; a distinct class, not an alias.
 */
public final class PrefsBinding15 extends TypeReference<Prefs> {}
