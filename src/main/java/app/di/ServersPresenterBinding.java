package app.di;

import B9.D_2;
import app.servers.ServersPresenter;

/**
 * Empty final class fixing D_2 to ServersPresenter.
 */
public final class ServersPresenterBinding extends D_2<ServersPresenter> {}
