package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Eleventh Repository subclass of D_2; shares only the type argument.
 */
public final class RepositoryBinding11 extends D_2<Repository> {}
