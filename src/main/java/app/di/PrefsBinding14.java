package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Fourteenth Prefs subclass of TypeReference, with no members.
 */
public final class PrefsBinding14 extends TypeReference<Prefs> {}
