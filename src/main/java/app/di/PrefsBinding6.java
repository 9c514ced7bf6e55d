package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Sixth Prefs subclass of D_2, with no members.
 */
public final class PrefsBinding6 extends D_2<Prefs> {}
