package app.di;

import B9.D_2;
import app.servers.ServersView;

/**
 * Final and empty; the ServersView type argument is all it contributes.
 */
public final class ServersViewBinding extends D_2<ServersView> {}
