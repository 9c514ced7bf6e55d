package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * No members of its own; everything comes from TypeReference parameterized with Prefs.
 */
public final class PrefsBinding extends TypeReference<Prefs> {}
