package app.servers;

import B9.D_2;

import app.serveredit.ServerEditPresenterImpl;

/**
 * Declares no members; its behavior comes from D_2 typed to ServerEditPresenterImpl.
 */
public final class ServerRepositoryProvider extends D_2<ServerEditPresenterImpl> {
}
