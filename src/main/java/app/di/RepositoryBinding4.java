package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Fourth Repository subclass of D_2, distinct from the others.
 */
public final class RepositoryBinding4 extends D_2<Repository> {}
