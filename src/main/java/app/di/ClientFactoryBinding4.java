package app.di;

import org.kodein.di.TypeReference;
import app.server.ClientFactory;

/**
 * Fourth ClientFactory subclass of D_2, with no members.
 */
public final class ClientFactoryBinding4 extends TypeReference<ClientFactory> {}
