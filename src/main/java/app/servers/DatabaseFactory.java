package app.servers;

import B9.D_2;

import app.storage2.Repository;

/**
 * Declares no members; its behavior comes from D_2 typed to Repository.
 */
public final class DatabaseFactory extends D_2<Repository> {
}
