package com.pelrafen.an3.screens.cloud_login;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.f_2;

import p3.d_2;

import cloud.LogoutStatusListener;

/**
 * Runs the sign-out once the API client connects; a suspended connection is only logged and never
 * retried.
 */
public final class CloudConnectionCallbacks implements d_2.b_2 {

    final d_2 apiClient;

    @Override
    public void onConnected(Bundle bundle) {

        // When this check fails, sign-out is skipped and nothing is logged.
        if (this.apiClient.k()) {
            // requests the Google sign-out
            f_2.c(
                    this.apiClient, this.apiClient.i(), false
            ).d(
                    LogoutStatusListener.INSTANCE
            );
        }
    }

    CloudConnectionCallbacks(
            d_2 apiClient
    ) {
        this.apiClient = apiClient;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        H9.a_2.a.c("google logout error");
    }
}
