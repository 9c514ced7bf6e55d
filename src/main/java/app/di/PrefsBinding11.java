package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Eleventh Prefs subclass of TypeReference, with no members.
 */
public final class PrefsBinding11 extends TypeReference<Prefs> {}
