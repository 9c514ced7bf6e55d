/*
 * Keeps the cloud login state in Prefs so that it outlasts the process. Tokens, username, avatar
 * URL and login provider are written to Prefs and read straight back from it, and a
 * UrlPreferencesStore over the same preferences is handed out as the auth state. login stamps a
 * new time for each token only when that token's value changes. Two instances are equal when their
 * Prefs are equal.
 */
package app.servers;

import app.format.UrlPreferencesStore;

import app.cookie.PageStore;

import app.cloud.CloudSession;

import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;
import com.pelrafen.an3.utils.Prefs;

import java.util.Date;
import java.util.Objects;

public final class AuthStorage implements CloudSession {

    /**
     * The token, username, avatar and provider getters read this directly and keep no cached copy,
     * so values written through the same Prefs elsewhere show up here.
     */
    private final Prefs prefs;

    private PageStore preferencesStore;

    public AuthStorage(Prefs prefs) {
        this.prefs = prefs;
        // Built once from the Prefs preferences; getAuthState returns this same instance on every
        // call.
        this.preferencesStore = new UrlPreferencesStore(prefs.getPreferences());
    }

    @Override
    public void login(String accessToken, String refreshToken) {
        // The time is reset only for a changed token. For example, logging in again with the same
        // access token but a new refresh token updates only the refresh token time. Objects.equals
        // lets a null stored or new token compare without throwing.
        if (!Objects.equals(prefs.getCloudAccessToken(), accessToken)) {
            prefs.setCloudAccessTokenTime(new Date().getTime());
        }

        if (!Objects.equals(prefs.getCloudRefreshToken(), refreshToken)) {
            prefs.setCloudRefreshTokenTime(new Date().getTime());
        }

        prefs.setCloudAccessToken(accessToken);
        prefs.setCloudRefreshToken(refreshToken);
    }


    @Override
    public void setAvatarUrl(String avatarUrl) {
        prefs.setCloudAvatarUrl(avatarUrl);
    }

    @Override
    public void setLoginProvider(LoginProvider provider) {
        // Stored as the enum ordinal, and getLoginProvider reads it back by indexing
        // LoginProvider.values(). Reordering the enum constants would therefore map stored numbers
        // to other providers.
        prefs.setCloudLoginProvider(provider.ordinal());
    }


    @Override
    public PageStore getAuthState() {
        return preferencesStore;
    }

    @Override
    public String getUsername() {
        return prefs.getCloudUsername();
    }

    @Override
    public String getRefreshToken() {
        return prefs.getCloudRefreshToken();
    }

    @Override
    public LoginProvider getLoginProvider() {
        return LoginProvider.values()[prefs.getCloudLoginProvider()];
    }

    @Override
    public String getAccessToken() {
        return prefs.getCloudAccessToken();
    }

    @Override
    public String getAvatarUrl() {
        return prefs.getCloudAvatarUrl();
    }

    @Override
    public void setUsername(String username) {
        prefs.setCloudUsername(username);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuthStorage)) return false;

        AuthStorage that = (AuthStorage) o;

        if (!Objects.equals(prefs, that.prefs)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return prefs.hashCode();
    }

    @Override
    public String toString() {
        return "AuthStorage(prefs=" + prefs + ')';
    }
}
