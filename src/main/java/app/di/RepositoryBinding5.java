package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Fifth Repository subclass of D_2; empty and final.
 */
public final class RepositoryBinding5 extends D_2<Repository> {}
