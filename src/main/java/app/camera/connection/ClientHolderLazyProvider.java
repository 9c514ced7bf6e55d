package app.camera.connection;

import app.di.LazyProvider;
import app.server.ClientHolder;

/**
 * Identical in shape to ClientHolderProvider; it is a distinct type.
 */
public final class ClientHolderLazyProvider extends LazyProvider<ClientHolder> {
}
