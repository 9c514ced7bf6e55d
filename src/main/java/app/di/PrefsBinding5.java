package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Fifth Prefs subclass of D_2; a class of its own, not an alias.
 */
public final class PrefsBinding5 extends D_2<Prefs> {}
