package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Seventh Prefs subclass of TypeReference; distinct from the other Prefs classes.
 */
public final class PrefsBinding7 extends TypeReference<Prefs> {}
