package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/** Stand-in for Play services' Api: names an API and the builder of its client (the stand-ins build none). */
public final class Api<O extends Api.ApiOptions> {
    /**
     * All three arguments are dropped; the real Api keeps them and returns the name.
     */
    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {}

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {}
        interface NotRequiredOptions extends ApiOptions {}
        interface Optional extends HasOptions, NotRequiredOptions {}
    }

    public interface Client {}

    public static final class ClientKey<C extends Client> {}

    public abstract static class AbstractClientBuilder<T extends Client, O> {
        public abstract T buildClient(Context context, Looper looper, ClientSettings clientSettings, O options,
                                      GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }
}
