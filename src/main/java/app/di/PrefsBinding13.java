package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Thirteenth Prefs subclass of D_2; final and empty.
 */
public final class PrefsBinding13 extends D_2<Prefs> {}
