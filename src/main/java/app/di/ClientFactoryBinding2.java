package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientFactory;

/**
 * Second ClientFactory subclass of TypeReference; a separate class despite the shared type.
 */
public final class ClientFactoryBinding2 extends TypeReference<ClientFactory> {}
