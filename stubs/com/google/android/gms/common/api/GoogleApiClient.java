package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' GoogleApiClient: connects at once (nothing to reach) and tells its callbacks on the main thread. */
public abstract class GoogleApiClient {
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    public boolean isConnected() { return connected; }
    public void disconnect() { connected = false; }

    public void connect() {
        if (!connected) for (ConnectionCallbacks c : callbacks) post(c);
        connected = true;
    }

    /** As with the real client, a callback registered while connected hears onConnected at once. */
    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
        if (connected) post(listener);
    }

    private static void post(ConnectionCallbacks c) { new Handler(Looper.getMainLooper()).post(() -> c.onConnected(null)); }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        public Builder(Context context) {}
        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) { return this; }
        public GoogleApiClient build() { return new GoogleApiClient() {}; }
    }
}
