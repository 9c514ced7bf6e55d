/*
 * Holds one mutable ServerClient reference, null until set; isEmpty reports whether none is held.
 */
package app.server;

public final class ClientHolder {
    private ServerClient client;

    public final ServerClient getClient() {
        return this.client;
    }

    public final boolean isEmpty() {
        return this.client == null;
    }

    public final void setClient(ServerClient serverClient) {
        this.client = serverClient;
    }
}
