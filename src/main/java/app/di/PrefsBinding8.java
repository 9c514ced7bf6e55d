package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Eighth Prefs subclass of D_2; a separate class with the same argument.
 */
public final class PrefsBinding8 extends D_2<Prefs> {}
