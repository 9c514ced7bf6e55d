package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * A third Prefs subclass of TypeReference; each such class is a separate type.
 */
public final class PrefsBinding3 extends TypeReference<Prefs> {}
