package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Seventh Prefs subclass of D_2; distinct from the other Prefs classes.
 */
public final class PrefsBinding7 extends D_2<Prefs> {}
