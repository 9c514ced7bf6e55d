package app.di;

import B9.D_2;
import app.server.ClientHolder;

/**
 * Third ClientHolder subclass of D_2, distinct from the other two.
 */
public final class ClientHolderBinding3 extends D_2<ClientHolder> {}
