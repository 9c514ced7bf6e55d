package app.camera;

import B9.D_2;

import app.server.ClientHolder;

/**
 * Binds D_2 to ClientHolder and adds no members of its own.
 */
public final class PlaybackStateSubject extends D_2<ClientHolder> {
}
