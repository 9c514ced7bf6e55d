package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Twelfth Prefs subclass of D_2; it shares only the type argument.
 */
public final class PrefsBinding12 extends D_2<Prefs> {}
