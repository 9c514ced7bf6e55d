/*
 * A contract with no logic of its own. login is the only member that sets the access and refresh
 * tokens, taking both in one call, and the auth PageStore has no setter here.
 */
package app.cloud;

import app.cookie.PageStore;

import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;

/**
 * Cloud login state: user, tokens, auth PageStore, provider and avatar.
 */
public interface CloudSession {
    String getUsername();

    String getRefreshToken();

    PageStore getAuthState();

    LoginProvider getLoginProvider();

    String getAccessToken();

    String getAvatarUrl();

    void setUsername(String username);

    void login(String accessToken, String refreshToken);

    void setLoginProvider(LoginProvider provider);

    void setAvatarUrl(String avatarUrl);
}
