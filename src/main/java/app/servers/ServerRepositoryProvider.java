package app.servers;

import org.kodein.di.TypeReference;

import app.serveredit.ServerEditPresenterImpl;

/**
 * Declares no members; its behavior comes from TypeReference typed to ServerEditPresenterImpl.
 */
public final class ServerRepositoryProvider extends TypeReference<ServerEditPresenterImpl> {
}
