package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Ninth Repository subclass of TypeReference, with no members.
 */
public final class RepositoryBinding9 extends TypeReference<Repository> {}
