package app.camera;

import org.kodein.di.TypeReference;

import app.server.ClientHolder;

/**
 * Binds TypeReference to ClientHolder and adds no members of its own.
 */
public final class PlaybackStateSubject extends TypeReference<ClientHolder> {
}
