/*
 * Declares what the cloud login presenter can ask of its screen: loading state, avatar, about
 * info, server URL, error messages, the one-time-code screen and the add-domain code.
 * CloudLoginPresenterImpl calls the first group of methods plus showOtpScreen, showWaitingScreen
 * and showAddDomainCode.
 */
package cloud;

import android.graphics.Bitmap;

import app.mvp.MvpView;
import app.ui.base.Dismissible;

import com.pelrafen.an3.api.cloud.OtpTypes;
import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;

public interface CloudLoginView extends MvpView, Dismissible {
    void onAuthorized(String username, LoginProvider provider);

    void setLoading(boolean loading);

    void showAbout(AboutResponse.ResultObject about);

    void showAvatar(Bitmap avatar);

    void showError(String message);

    /**
     * Receives null when a 403 body names no known OtpError.
     */
    void showFieldError(OtpTypes.OtpError error);

    void showLoginFailed();

    void showLoginForm();

    void showServerUrl(String url);

    void showWrongCredentials();
    // The names CloudActivity implements; it hands the ones above on to these.
    void showLoginScreen();

    void showMessage(String message);

    void showWrongCredentialsError();

    void showLoading(boolean isEnable);

    void showUserScreen(String login, LoginProvider provider);

    void showWaitingScreen();

    void showCloudInfo(AboutResponse.ResultObject info);

    void showLoginError();

    void showCloudUrl(String url);

    void showOtpScreen(String email);

    void showAddDomainCode(String token);
}
