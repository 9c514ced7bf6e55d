package app.di;

import B9.D_2;
import app.servers.AuthStorage;

/**
 * Empty final class fixing D_2 to AuthStorage.
 */
public final class AuthStorageBinding extends D_2<AuthStorage> {}
