package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Ninth Prefs subclass of D_2, empty and final.
 */
public final class PrefsBinding9 extends D_2<Prefs> {}
