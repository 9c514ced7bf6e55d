package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Sixth Repository subclass of TypeReference, with no members.
 */
public final class RepositoryBinding6 extends TypeReference<Repository> {}
