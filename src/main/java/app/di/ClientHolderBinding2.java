package app.di;

import B9.D_2;
import app.server.ClientHolder;

/**
 * Second ClientHolder subclass of D_2, independent of ClientHolderBinding.
 */
public final class ClientHolderBinding2 extends D_2<ClientHolder> {}
