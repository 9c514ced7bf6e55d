package cloud;

import app.mvp.Presenter;

/**
 * Login flow for the cloud screen. Outcomes are reported to CloudLoginView, not returned.
 */
public interface CloudLoginPresenter extends Presenter<CloudLoginView> {
    void loadDomains();

    void loginWithEmail(String email, String password, String clientId);

    void loginWithGoogle(String accessToken, String clientId, String email, String avatarUrl);

    void loginWithVk(String accessToken, int id, String email, String userInfo);

    void logout();

    void setCloudUrl(String url);

    void verifyOtp(String email, String otpCode);
}
