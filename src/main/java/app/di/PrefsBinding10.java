package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Tenth Prefs subclass of D_2; adds no members.
 */
public final class PrefsBinding10 extends D_2<Prefs> {}
