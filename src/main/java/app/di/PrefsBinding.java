package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * No members of its own; everything comes from D_2 parameterized with Prefs.
 */
public final class PrefsBinding extends D_2<Prefs> {}
