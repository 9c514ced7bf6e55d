package app.servers;

import B9.D_2;

import app.serveredit.ServerEditPresenter;

/**
 * Declares no members; its behavior comes from D_2 typed to ServerEditPresenter.
 */
public final class AuthApiProvider extends D_2<ServerEditPresenter> {
}
