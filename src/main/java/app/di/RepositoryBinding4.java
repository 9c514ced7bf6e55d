package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Fourth Repository subclass of TypeReference, distinct from the others.
 */
public final class RepositoryBinding4 extends TypeReference<Repository> {}
