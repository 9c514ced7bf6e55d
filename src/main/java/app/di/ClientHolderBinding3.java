package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientHolder;

/**
 * Third ClientHolder subclass of TypeReference, distinct from the other two.
 */
public final class ClientHolderBinding3 extends TypeReference<ClientHolder> {}
