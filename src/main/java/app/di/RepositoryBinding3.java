package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Third Repository subclass of TypeReference; final and memberless.
 */
public final class RepositoryBinding3 extends TypeReference<Repository> {}
