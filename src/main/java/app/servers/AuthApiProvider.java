package app.servers;

import org.kodein.di.TypeReference;

import app.serveredit.ServerEditPresenter;

/**
 * Declares no members; its behavior comes from TypeReference typed to ServerEditPresenter.
 */
public final class AuthApiProvider extends TypeReference<ServerEditPresenter> {
}
