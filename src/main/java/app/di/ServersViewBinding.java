/*
 * Empty final TypeReference subclass recording ServersView as its generic argument.
 */
package app.di;

import org.kodein.di.TypeReference;
import app.servers.ServersView;

public final class ServersViewBinding extends TypeReference<ServersView> {}
