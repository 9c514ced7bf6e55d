/*
 * A separate Prefs TypeReference subclass; the declaration itself carries the type.
 */
package app.di;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.Prefs;

public final class PrefsBinding2 extends TypeReference<Prefs> {}
