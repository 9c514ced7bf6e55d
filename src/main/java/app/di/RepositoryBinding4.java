package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Fourth Repository subclass of D_2, distinct from the others.
 */
public final class RepositoryBinding4 extends TypeReference<Repository> {}
