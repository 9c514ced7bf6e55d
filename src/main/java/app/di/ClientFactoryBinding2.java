package app.di;

import B9.D_2;
import app.server.ClientFactory;

/**
 * Second ClientFactory subclass of D_2; a separate class despite the shared type.
 */
public final class ClientFactoryBinding2 extends D_2<ClientFactory> {}
