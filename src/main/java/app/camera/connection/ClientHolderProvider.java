/*
 * Kodein TypeReference subclass that also captures ClientHolder as a type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.server.ClientHolder;

public final class ClientHolderProvider extends TypeReference<ClientHolder> {
}
