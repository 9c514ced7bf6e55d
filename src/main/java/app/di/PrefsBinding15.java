package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Fifteenth Prefs subclass of D_2; a distinct class, not an alias.
 */
public final class PrefsBinding15 extends D_2<Prefs> {}
