package app.ui.base;

import org.kodein.di.TypeReference;

import com.pelrafen.an3.utils.Prefs;

/**
 * Простая обертка, чтобы получить Prefs.
 */
public final class PrefsRef extends TypeReference<Prefs> {
}
