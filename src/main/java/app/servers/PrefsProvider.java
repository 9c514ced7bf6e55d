package app.servers;

import B9.D_2;

import com.pelrafen.an3.utils.Prefs;

/**
 * Declares no members; its behavior comes from D_2 typed to Prefs.
 */
public final class PrefsProvider extends D_2<Prefs> {
}
