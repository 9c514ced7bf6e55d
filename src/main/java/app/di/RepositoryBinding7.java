package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Seventh Repository subclass of D_2; only the type argument is declared.
 */
public final class RepositoryBinding7 extends D_2<Repository> {}
