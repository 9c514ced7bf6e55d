package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Second Repository subclass of D_2; not interchangeable with RepositoryBinding.
 */
public final class RepositoryBinding2 extends D_2<Repository> {}
