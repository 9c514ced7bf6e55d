package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Third Repository subclass of D_2; final and memberless.
 */
public final class RepositoryBinding3 extends D_2<Repository> {}
