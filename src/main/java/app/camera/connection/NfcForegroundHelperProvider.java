package app.camera.connection;

import org.kodein.di.TypeReference;
import app.format.NfcForegroundHelper;

/**
 * LazyProvider typed to NfcForegroundHelper; the class body is empty.
 */
public final class NfcForegroundHelperProvider extends TypeReference<NfcForegroundHelper> {
}
