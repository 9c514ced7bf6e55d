package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Twelfth Repository subclass of D_2, empty and final.
 */
public final class RepositoryBinding12 extends D_2<Repository> {}
