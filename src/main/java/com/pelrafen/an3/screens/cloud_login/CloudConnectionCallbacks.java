/*
 * Signs the user out of Google once the API client connects and hands the result to a shared
 * logout listener; a suspended connection is only logged as an error.
 */
package com.pelrafen.an3.screens.cloud_login;

import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;

import com.google.android.gms.common.api.GoogleApiClient;

import cloud.LogoutStatusListener;

public final class CloudConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final GoogleApiClient apiClient;

    @Override
    public void onConnected(Bundle bundle) {

        // If the client is no longer connected by the time this callback runs, sign-out is skipped
        // and nothing else happens.
        if (this.apiClient.isConnected()) {
            // requests the Google sign-out
            Auth.GoogleSignInApi.signOut(
                    this.apiClient
            ).setResultCallback(
                    LogoutStatusListener.INSTANCE
            );
        }
    }

    CloudConnectionCallbacks(
            GoogleApiClient apiClient
    ) {
        this.apiClient = apiClient;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        timber.log.Timber.e("google logout error");
    }
}
