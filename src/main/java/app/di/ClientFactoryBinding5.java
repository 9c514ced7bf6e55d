package app.di;

import B9.D_2;
import app.server.ClientFactory;

/**
 * Fifth ClientFactory subclass of D_2; final and memberless.
 */
public final class ClientFactoryBinding5 extends D_2<ClientFactory> {}
