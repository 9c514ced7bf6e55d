package app.servers;

import org.kodein.di.TypeReference;

import app.server.ClientFactory;

/**
 * Declares no members; its behavior comes from D_2 typed to ClientFactory.
 */
public final class ClientBuilderProvider extends TypeReference<ClientFactory> {
}
