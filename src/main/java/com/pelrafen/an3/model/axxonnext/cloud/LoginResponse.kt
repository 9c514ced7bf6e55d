/*
 * Cloud login reply holding an OTP-required flag and the access and refresh tokens.
 */
package com.pelrafen.an3.model.axxonnext.cloud

class LoginResponse : BaseResponse() {

    var needOTPCheck: Boolean = false

    var accessToken: String = ""

    var refreshToken: String = ""

    var loginProvider: LoginProvider = LoginProvider.Unknown

    /**
     * Sets the provider on this same object and returns it, so it can be chained after parsing.
     */
    fun withLoginProvider(provider: LoginProvider): LoginResponse {
        loginProvider = provider
        return this
    }
}
