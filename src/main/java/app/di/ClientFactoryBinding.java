package app.di;

import B9.D_2;
import app.server.ClientFactory;

/**
 * Inherits everything from D_2 with ClientFactory as the type argument.
 */
public final class ClientFactoryBinding extends D_2<ClientFactory> {}
