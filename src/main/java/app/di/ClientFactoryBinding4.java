package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientFactory;

/**
 * Fourth ClientFactory subclass of TypeReference, with no members.
 */
public final class ClientFactoryBinding4 extends TypeReference<ClientFactory> {}
