package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Ninth Repository subclass of D_2, with no members.
 */
public final class RepositoryBinding9 extends TypeReference<Repository> {}
