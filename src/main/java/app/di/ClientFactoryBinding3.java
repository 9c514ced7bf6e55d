package app.di;

import B9.D_2;
import app.server.ClientFactory;

/**
 * Third ClientFactory subclass of D_2; only the type argument matters.
 */
public final class ClientFactoryBinding3 extends D_2<ClientFactory> {}
