package app.di;

import org.kodein.di.TypeReference;
import app.servers.ServersPresenter;

/**
 * Empty final class fixing TypeReference to ServersPresenter.
 */
public final class ServersPresenterBinding extends TypeReference<ServersPresenter> {}
