package app.camera.connection;

import app.di.LazyProvider;
import scan.BarcodeSender;

/**
 * LazyProvider typed to BarcodeSender; the class declares no members of its own.
 */
public final class BarcodeSenderProvider extends LazyProvider<BarcodeSender> {
}
