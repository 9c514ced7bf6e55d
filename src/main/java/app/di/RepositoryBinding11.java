package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Eleventh Repository subclass of TypeReference; shares only the type argument.
 */
public final class RepositoryBinding11 extends TypeReference<Repository> {}
