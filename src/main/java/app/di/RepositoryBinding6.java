package app.di;

import B9.D_2;
import app.storage2.Repository;

/**
 * Sixth Repository subclass of D_2, with no members.
 */
public final class RepositoryBinding6 extends D_2<Repository> {}
