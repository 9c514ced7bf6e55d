package com.google.android.gms.internal.clearcut;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/** Stand-in for Clearcut's internal client (name as the code writes it): connects nowhere, logs nothing. */
public final class ClearcutClient implements Api.Client {
    public ClearcutClient(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {}
}
