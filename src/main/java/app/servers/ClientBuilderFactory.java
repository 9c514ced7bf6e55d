package app.servers;

import org.kodein.di.TypeReference;

import app.server.ClientFactory;

/**
 * Declares no members; its behavior comes from TypeReference typed to ClientFactory.
 */
public final class ClientBuilderFactory extends TypeReference<ClientFactory> {
}
