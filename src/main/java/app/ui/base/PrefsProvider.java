package app.ui.base;

import inject.LazyProvider;

import com.pelrafen.an3.utils.Prefs;

/**
 * Простая обертка, чтобы получить Prefs.
 */
public final class PrefsProvider extends LazyProvider<Prefs> {
}
