package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Eighth Prefs subclass of TypeReference; a separate class with the same argument.
 */
public final class PrefsBinding8 extends TypeReference<Prefs> {}
