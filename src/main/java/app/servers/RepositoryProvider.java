package app.servers;

import org.kodein.di.TypeReference;

import app.events2.EventBus;

/**
 * Declares no members; its behavior comes from TypeReference typed to EventBus.
 */
public final class RepositoryProvider extends TypeReference<EventBus> {
}
