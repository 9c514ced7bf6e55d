/*
 * Supplies the Play services API framework with a factory that builds a ClearcutClient from the
 * connection's context, looper, settings and callbacks; the options object it receives is not
 * used.
 */
package app.clearcut;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.clearcut.ClearcutClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class ClearcutClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The connection callbacks go straight to the client, so connect and failure events reach
        // the caller's listeners unchanged.
        return new ClearcutClient(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
