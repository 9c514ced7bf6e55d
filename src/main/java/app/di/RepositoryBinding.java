package app.di;

import org.kodein.di.TypeReference;
import app.storage2.Repository;

/**
 * No fields or methods; TypeReference supplies everything for Repository.
 */
public final class RepositoryBinding extends TypeReference<Repository> {}
