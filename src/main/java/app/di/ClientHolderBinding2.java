package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientHolder;

/**
 * Second ClientHolder subclass of TypeReference, independent of ClientHolderBinding.
 */
public final class ClientHolderBinding2 extends TypeReference<ClientHolder> {}
