package app.servers;

import B9.D_2;

import app.events2.EventBus;

/**
 * Declares no members; its behavior comes from D_2 typed to EventBus.
 */
public final class RepositoryProvider extends D_2<EventBus> {
}
