package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Fourth Prefs subclass of TypeReference; no members of its own.
 */
public final class PrefsBinding4 extends TypeReference<Prefs> {}
