package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Eighth Repository subclass of TypeReference, distinct from RepositoryBinding7.
 */
public final class RepositoryBinding8 extends TypeReference<Repository> {}
