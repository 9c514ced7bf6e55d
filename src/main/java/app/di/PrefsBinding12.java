package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Twelfth Prefs subclass of TypeReference; it shares only the type argument.
 */
public final class PrefsBinding12 extends TypeReference<Prefs> {}
