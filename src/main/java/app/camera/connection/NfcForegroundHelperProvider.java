package app.camera.connection;

import app.di.LazyProvider;
import app.format.NfcForegroundHelper;

/**
 * LazyProvider typed to NfcForegroundHelper; the class body is empty.
 */
public final class NfcForegroundHelperProvider extends LazyProvider<NfcForegroundHelper> {
}
