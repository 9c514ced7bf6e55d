package app.di;

import B9.D_2;
import app.server.ClientHolder;

/**
 * Empty final class that fixes D_2 to ClientHolder.
 */
public final class ClientHolderBinding extends D_2<ClientHolder> {}
