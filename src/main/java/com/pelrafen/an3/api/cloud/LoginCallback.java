/*
 * Success callback for AuthSession's login paths. In every kind it saves the access and refresh
 * tokens, which rebuilds the service's clients, and then stores the login provider from the same
 * response. The four branches are identical. The kind only records which path created the
 * callback: 0 for OTP, 1 for password, 2 for Google and 3 for VK.
 */
package com.pelrafen.an3.api.cloud;

import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;

public final class LoginCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final AxxonCloudService.AuthSession session;

    /**
     * Any kind outside 0 to 2, not only 3, falls to default, which behaves the same.
     */
    public LoginCallback(AxxonCloudService.AuthSession authSession, int kind) {
        this.kind = kind;
        this.session = authSession;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                AxxonCloudService.AuthSession authSession = this.session;
                LoginResponse loginResponse = (LoginResponse) obj;
                // Tokens are saved before the provider so that the rebuild reads the new refresh
                // token. A null token field is passed on to storage unchanged.
                authSession.outer().saveTokens(loginResponse.getAccessToken(),
                        loginResponse.getRefreshToken());
                authSession.setLoginProvider(loginResponse.getLoginProvider());
                return;
            }
            case 1: {
                AxxonCloudService.AuthSession authSession = this.session;
                LoginResponse loginResponse = (LoginResponse) obj;
                authSession.outer().saveTokens(loginResponse.getAccessToken(),
                        loginResponse.getRefreshToken());
                authSession.setLoginProvider(loginResponse.getLoginProvider());
                return;
            }
            case 2: {
                AxxonCloudService.AuthSession authSession = this.session;
                LoginResponse loginResponse = (LoginResponse) obj;
                authSession.outer().saveTokens(loginResponse.getAccessToken(),
                        loginResponse.getRefreshToken());
                authSession.setLoginProvider(loginResponse.getLoginProvider());
                return;
            }
            default: {
                AxxonCloudService.AuthSession authSession = this.session;
                LoginResponse loginResponse = (LoginResponse) obj;
                authSession.outer().saveTokens(loginResponse.getAccessToken(),
                        loginResponse.getRefreshToken());
                authSession.setLoginProvider(loginResponse.getLoginProvider());
                return;
            }
        }
    }
}
