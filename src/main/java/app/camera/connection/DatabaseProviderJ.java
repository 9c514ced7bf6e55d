package app.camera.connection;

import app.di.LazyProvider;
import app.storage2.Repository;

/**
 * One of several identical Repository providers; each is a distinct type.
 */
public final class DatabaseProviderJ extends LazyProvider<Repository> {
}
