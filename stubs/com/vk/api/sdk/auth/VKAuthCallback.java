package com.vk.api.sdk.auth;

/** Stand-in for com.vk.api.sdk.auth.VKAuthCallback: receives the outcome of a VK sign-in. */
public interface VKAuthCallback {
    int AUTH_CANCELED = 1;

    void onLogin(VKAccessToken token);

    void onLoginFailed(int errorCode);
}
