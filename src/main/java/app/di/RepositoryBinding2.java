package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Second Repository subclass of TypeReference; not interchangeable with RepositoryBinding.
 */
public final class RepositoryBinding2 extends TypeReference<Repository> {}
