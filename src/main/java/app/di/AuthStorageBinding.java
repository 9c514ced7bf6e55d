package app.di;

import org.kodein.di.TypeReference;
import app.servers.AuthStorage;

/**
 * Empty final class fixing TypeReference to AuthStorage.
 */
public final class AuthStorageBinding extends TypeReference<AuthStorage> {}
