package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Fourth Prefs subclass of D_2; no members of its own.
 */
public final class PrefsBinding4 extends D_2<Prefs> {}
