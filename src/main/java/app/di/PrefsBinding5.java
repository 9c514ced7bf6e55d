package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Fifth Prefs subclass of TypeReference; a class of its own, not an alias.
 */
public final class PrefsBinding5 extends TypeReference<Prefs> {}
