package app.camera.connection;

import app.di.LazyProvider;
import app.server.ClientHolder;

/**
 * LazyProvider typed to ClientHolder; ClientHolderLazyProvider has the identical shape.
 */
public final class ClientHolderProvider extends LazyProvider<ClientHolder> {
}
