package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Tenth Repository subclass of D_2; only the type argument is declared.
 */
public final class RepositoryBinding10 extends D_2<Repository> {}
