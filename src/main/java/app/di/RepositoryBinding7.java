package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Seventh Repository subclass of TypeReference; only the type argument is declared.
 */
public final class RepositoryBinding7 extends TypeReference<Repository> {}
