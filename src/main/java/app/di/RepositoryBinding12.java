package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Twelfth Repository subclass of TypeReference, empty and final.
 */
public final class RepositoryBinding12 extends TypeReference<Repository> {}
