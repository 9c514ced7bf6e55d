package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Eighth Repository subclass of D_2, distinct from RepositoryBinding7.
 */
public final class RepositoryBinding8 extends D_2<Repository> {}
