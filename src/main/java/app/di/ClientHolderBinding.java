package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientHolder;

/**
 * Empty final class that fixes TypeReference to ClientHolder.
 */
public final class ClientHolderBinding extends TypeReference<ClientHolder> {}
