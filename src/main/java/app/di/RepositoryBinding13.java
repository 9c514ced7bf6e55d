package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Thirteenth Repository subclass of TypeReference; final and memberless.
 */
public final class RepositoryBinding13 extends TypeReference<Repository> {}
