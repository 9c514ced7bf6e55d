package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Thirteenth Prefs subclass of TypeReference; final and empty.
 */
public final class PrefsBinding13 extends TypeReference<Prefs> {}
