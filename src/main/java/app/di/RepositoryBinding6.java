package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Sixth Repository subclass of D_2, with no members.
 */
public final class RepositoryBinding6 extends TypeReference<Repository> {}
