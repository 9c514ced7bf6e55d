package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * Fifth Repository subclass of TypeReference; empty and final.
 */
public final class RepositoryBinding5 extends TypeReference<Repository> {}
