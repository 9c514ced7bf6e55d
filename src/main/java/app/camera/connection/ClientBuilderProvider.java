/*
 * Kodein TypeReference subclass that captures ClientFactory as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.server.ClientFactory;

public final class ClientBuilderProvider extends TypeReference<ClientFactory> {
}
