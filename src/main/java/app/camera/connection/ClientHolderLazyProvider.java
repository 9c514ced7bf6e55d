/*
 * Kodein TypeReference subclass that captures ClientHolder as a generic type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.server.ClientHolder;

public final class ClientHolderLazyProvider extends TypeReference<ClientHolder> {
}
