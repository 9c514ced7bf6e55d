package app.servers;

import org.kodein.di.TypeReference;

import app.serveredit.ServerEditPresenterImpl;

/**
 * Declares no members; its behavior comes from D_2 typed to ServerEditPresenterImpl.
 */
public final class ServerRepositoryProvider extends TypeReference<ServerEditPresenterImpl> {
}
