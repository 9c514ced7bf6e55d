package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientFactory;

/**
 * Inherits everything from TypeReference with ClientFactory as the type argument.
 */
public final class ClientFactoryBinding extends TypeReference<ClientFactory> {}
