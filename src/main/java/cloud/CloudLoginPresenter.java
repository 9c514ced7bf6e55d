package cloud;

import app.mvp.Presenter;

/**
 * Login flow for the cloud screen. Outcomes are reported to CloudLoginView, not returned.
 */
public interface CloudLoginPresenter extends Presenter<CloudLoginView> {
    void requestAddDomainCode();

    void loginWithEmail(String email, String password, String clientId);

    void loginWithGoogle(String accessToken, String clientId, String email, String avatarUrl);

    void loginWithVk(String accessToken, int id, String email, String userInfo);

    void logout();

    void setCloudUrl(String url);

    void verifyOtp(String email, String otpCode);

    /** The activity passes the Google account's e-mail and display name; the client id is not known there. */
    default void loginGoogle(String accessToken, String email, String displayName, String avatarUrl) {
        loginWithGoogle(accessToken, null, email, avatarUrl);
    }
}
