package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * No fields or methods; D_2 supplies everything for Repository.
 */
public final class RepositoryBinding extends D_2<Repository> {}
