package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Tenth Prefs subclass of TypeReference; adds no members.
 */
public final class PrefsBinding10 extends TypeReference<Prefs> {}
