package app.servers;

import org.kodein.di.TypeReference;

/**
 * Declares no members; its behavior comes from TypeReference typed to Long.
 */
public final class LastServerIdProvider extends TypeReference<Long> {
}
