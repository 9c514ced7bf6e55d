package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * A third Prefs subclass of D_2; each such class is a separate type.
 */
public final class PrefsBinding3 extends D_2<Prefs> {}
