package app.servers;

import B9.D_2;

import app.server.ClientFactory;

/**
 * Declares no members; its behavior comes from D_2 typed to ClientFactory.
 */
public final class ClientBuilderProvider extends D_2<ClientFactory> {
}
