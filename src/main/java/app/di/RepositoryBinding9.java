package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Ninth Repository subclass of D_2, with no members.
 */
public final class RepositoryBinding9 extends D_2<Repository> {}
