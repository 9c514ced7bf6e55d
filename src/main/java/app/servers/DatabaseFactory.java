package app.servers;

import org.kodein.di.TypeReference;

import app.storage2.Repository;

/**
 * Declares no members; its behavior comes from TypeReference typed to Repository.
 */
public final class DatabaseFactory extends TypeReference<Repository> {
}
