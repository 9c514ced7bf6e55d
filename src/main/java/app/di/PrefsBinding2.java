package app.di;

import B9.D_2;
import com.pelrafen.an3.utils.Prefs;

/**
 * Same type argument as PrefsBinding, but a distinct, unrelated class.
 */
public final class PrefsBinding2 extends D_2<Prefs> {}
