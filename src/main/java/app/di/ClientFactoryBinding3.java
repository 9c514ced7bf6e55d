package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientFactory;

/**
 * Third ClientFactory subclass of TypeReference; only the type argument matters.
 */
public final class ClientFactoryBinding3 extends TypeReference<ClientFactory> {}
