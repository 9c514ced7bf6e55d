package app.cloud;

import app.cookie.PageStore;

import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;

/**
 * Cloud login state: credentials, auth PageStore, provider, server address and token.
 */
public interface CloudSession {
    String getUsername();

    String getPassword();

    PageStore getAuthState();

    LoginProvider getLoginProvider();

    String getServerAddress();

    String getToken();

    void setToken(String token);

    void login(String username, String password);

    void setLoginProvider(LoginProvider provider);

    void setServerAddress(String address);
}
