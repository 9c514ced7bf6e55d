/*
 * Kodein TypeReference subclass that captures NfcReader as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import com.pelrafen.an3.utils.NfcReader;

public final class NfcForegroundHelperProvider extends TypeReference<NfcReader> {
}
