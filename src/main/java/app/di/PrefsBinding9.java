package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Ninth Prefs subclass of TypeReference, empty and final.
 */
public final class PrefsBinding9 extends TypeReference<Prefs> {}
