package app.di;

import B9.D_2;
import app.server.ClientFactory;

/**
 * Fourth ClientFactory subclass of D_2, with no members.
 */
public final class ClientFactoryBinding4 extends D_2<ClientFactory> {}
