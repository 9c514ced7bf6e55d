/*
 * Side-effect consumer for a server list: it prints one header line only when the list is
 * non-empty, and never prints the entries themselves.
 */
package app.cloud;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public final class CloudServersLogger implements Consumer {
    public static final CloudServersLogger INSTANCE = new CloudServersLogger();

    @Override
    public final void accept(Object servers) {
        if (!((List) servers).isEmpty())
            System.out.println("Cloud servers loaded:");
    }

    private CloudServersLogger() {}
}
