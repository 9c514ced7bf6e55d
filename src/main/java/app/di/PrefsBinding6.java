package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

/**
 * Sixth Prefs subclass of TypeReference, with no members.
 */
public final class PrefsBinding6 extends TypeReference<Prefs> {}
