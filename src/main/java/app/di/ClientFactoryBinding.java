package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientFactory;

/**
 * Inherits everything from D_2 with ClientFactory as the type argument.
 */
public final class ClientFactoryBinding extends TypeReference<ClientFactory> {}
