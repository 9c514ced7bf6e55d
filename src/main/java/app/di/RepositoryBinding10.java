package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Tenth Repository subclass of TypeReference; only the type argument is declared.
 */
public final class RepositoryBinding10 extends TypeReference<Repository> {}
