package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientFactory;

/**
 * Fifth ClientFactory subclass of TypeReference; final and memberless.
 */
public final class ClientFactoryBinding5 extends TypeReference<ClientFactory> {}
